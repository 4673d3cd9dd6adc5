package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Clears the profile's gender (shown as not set) and closes the popup.
 */
final class SexUnsetClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	SexUnsetClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.profile.setGender("");
		activity.updateSexLabel();
		activity.sexPopup.dismiss();
	}
}
