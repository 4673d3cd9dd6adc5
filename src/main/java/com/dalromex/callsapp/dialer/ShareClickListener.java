/*
 * Click handler that forwards any click to the tell-friend activity's onShareClicked method.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final TellFriendActivity activity;

	ShareClickListener(TellFriendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onShareClicked();
	}
}
