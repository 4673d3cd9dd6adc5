package com.dalromex.callsapp.dialer;

import android.view.View;

/**
 * Shows the "invited by" line when the recommender check gave a name.
 */
final class InvitedByTask implements Runnable {

	final TellFriendActivity activity;

	InvitedByTask(TellFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.invitedByText.setVisibility(activity.invitedByText.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
