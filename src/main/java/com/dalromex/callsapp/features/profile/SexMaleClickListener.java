package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Sets the profile's gender to male and closes the popup.
 */
final class SexMaleClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	SexMaleClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.profile.setGender("m");
		activity.updateSexLabel();
		activity.sexPopup.dismiss();
	}
}
