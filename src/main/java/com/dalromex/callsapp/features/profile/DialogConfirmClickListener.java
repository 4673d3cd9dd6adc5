package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;

/**
 * Confirms the entered username: it is sent off the UI thread and the screen closes.
 */
final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
	final MyProfileActivity activity;

	DialogConfirmClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(() -> MyProfileActivity.submitUsername(activity)).start();
	}
}
