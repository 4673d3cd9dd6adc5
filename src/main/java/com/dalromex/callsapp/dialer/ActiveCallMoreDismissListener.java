/*
 * On dismissal, clears moreMenu on the view that opened the popup, so a later click on the more
 * button builds a new menu.
 */
package com.dalromex.callsapp.dialer;

import android.widget.PopupWindow;

final class ActiveCallMoreDismissListener implements PopupWindow.OnDismissListener {

	final ActiveCallMoreClickListener owner;

	ActiveCallMoreDismissListener(ActiveCallMoreClickListener owner) {
		this.owner = owner;
	}

	public final void onDismiss() {
		owner.owner.moreMenu = null;
	}
}
