/*
 * Receives popup dismissal callbacks and takes no action on them.
 */
package com.dalromex.callsapp.messages;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final MessagesActivity activity;

	PopupDismissListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
