package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Sets the profile's gender to female and closes the popup.
 */
final class SexFemaleClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	SexFemaleClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.profile.setGender("f");
		activity.updateSexLabel();
		activity.sexPopup.dismiss();
	}
}
