/*
 * View references for one call row, filled lazily by CallRowRenderer and kept with the row so
 * rebinding skips view lookups.
 */
package com.dalromex.callsapp.dialer;

import android.widget.ImageView;
import android.widget.TextView;

final class CallRowViewHolder {
	public TextView statusText;
	public TextView uriText;
	public ImageView avatar;
	public CallButtonsManager buttons;
}
