package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Tapping the birthday label opens the date picker popup.
 */
final class DetailsActionClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	DetailsActionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailsActivity.hideKeyboard(activity);
		DetailsActivity.showDatePopup(activity, v);
	}
}
