package com.dalromex.callsapp.features.profile;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalromex.callsapp.R;

/**
 * Message -1 tells the user that the profile could not be loaded or saved. The application
 * context is used, since a save may end after the screen is gone.
 */
final class ProfileErrorHandler extends Handler {
	final MyProfileActivity activity;

	ProfileErrorHandler(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == -1) {
			Toast.makeText(activity.getApplicationContext(), R.string.profile_error, Toast.LENGTH_LONG).show();
		}
	}
}
