package com.dalromex.callsapp.features.profile;

import android.os.AsyncTask;

/**
 * Loads the user's profile off the UI thread and shows its e-mail and number sharing; a failure
 * goes to the error handler as message -1.
 */
final class FetchProfileTask extends AsyncTask<Void, Void, UserProfile> {
	final MyProfileActivity activity;

	FetchProfileTask(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final UserProfile doInBackground(Void... params) {
		return ProfileService.loadProfile();
	}

	@Override
	protected final void onPostExecute(UserProfile profile) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (profile == null) {
			activity.handler.sendEmptyMessage(-1);
			return;
		}
		activity.profile = profile;
		// "NULL" marks an unset field.
		if (!"NULL".equals(profile.getEmail())) {
			activity.emailField.setText(profile.getEmail());
		}
		activity.shareNumberToggle.setChecked(profile.isSubscribed());
	}
}
