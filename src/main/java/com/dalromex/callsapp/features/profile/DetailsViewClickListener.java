package com.dalromex.callsapp.features.profile;

import android.view.View;

/**
 * Tapping the sex label offers female, male or not set in a popup.
 */
final class DetailsViewClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	DetailsViewClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailsActivity.hideKeyboard(activity);
		DetailsActivity.showSexPopup(activity, v);
	}
}
