package com.dalromex.callsapp.features.profile;

import android.os.AsyncTask;

/**
 * Sends the edited profile off the UI thread; any answer but "200" goes to the error handler as
 * message -1.
 */
final class SaveProfileTask extends AsyncTask<Void, Void, Boolean> {
	final MyProfileActivity activity;
	private final UserProfile profile;

	SaveProfileTask(MyProfileActivity activity) {
		this.activity = activity;
		this.profile = activity.profile;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return ProfileService.saveProfile(profile);
	}

	@Override
	protected final void onPostExecute(Boolean saved) {
		if (!saved) {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
