package com.dalromex.callsapp.features.profile;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile's details; the edited profile comes back with request code 6.
 */
final class EditDetailsClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	EditDetailsClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DetailsActivity.class);
		intent.putExtra("extraUserProfile", activity.profile);
		activity.startActivityForResult(intent, 6);
	}
}
