package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Clears the birth date: 1900-01-01 stands for none.
 */
final class DateDeleteClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	DateDeleteClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailsActivity.setBirthDate(activity, "1900-01-01");
		activity.updateBirthdayLabel();
		activity.birthdayPopup.dismiss();
	}
}
