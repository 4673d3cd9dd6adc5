package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;

/**
 * Leaves the profile without sending the entered username.
 */
final class ExitActivityClickListener implements DialogInterface.OnClickListener {
	final MyProfileActivity activity;

	ExitActivityClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
