/*
 * Click handler that forwards any click to the tell-friend activity's onInviteClicked method.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
	final TellFriendActivity activity;

	InviteClickListener(TellFriendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onInviteClicked();
	}
}
