/*
 * Passes the dialpad's current calls to the dialer activity's onPanelClick on every click.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {

	final DialerActivity activity;

	PanelClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPanelClick(activity.dialpad.getCalls());
	}
}
