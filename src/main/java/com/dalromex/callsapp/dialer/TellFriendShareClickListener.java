/*
 * Asks with a yes/no dialog whether to post to the social wall, with the app name filled into the
 * question string's placeholder. Yes hands off to TweetDialogListener, and No to
 * DialogCancelListener. Both are given the activity.
 */
package com.dalromex.callsapp.dialer;

import android.app.AlertDialog;
import android.view.View;

import com.dalromex.callsapp.R;

final class TellFriendShareClickListener implements View.OnClickListener {

	final TellFriendActivity activity;

	TellFriendShareClickListener(TellFriendActivity owner) {
		activity = owner;
	}

	public final void onClick(View v) {
		TellFriendActivity activity = this.activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(activity.getResources().getString(R.string.twitter_post_on_wall_question), activity.getResources().getString(R.string.app_name)));
		builder.setPositiveButton(R.string.button_yes, new TweetDialogListener(activity, activity));
		builder.setNegativeButton(R.string.button_no, new DialogCancelListener(activity));
		builder.create().show();
	}
}
