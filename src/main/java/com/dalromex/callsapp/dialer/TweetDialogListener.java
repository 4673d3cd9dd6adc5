/*
 * Dialog button handler that starts the Tweet activity, building the intent from the dialog
 * activity's application context and starting it from the tell-friend activity.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class TweetDialogListener implements DialogInterface.OnClickListener {

    final TellFriendActivity activity;
	final Activity dialogActivity;

    TweetDialogListener(TellFriendActivity activity, Activity dialogActivity) {
    	this.activity = activity;
    	this.dialogActivity = dialogActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button wired to this listener opens the same
		// screen.
		Intent intent = new Intent(dialogActivity.getApplicationContext(), Tweet.class);
		
		activity.startActivity(intent);
	}
	
}
