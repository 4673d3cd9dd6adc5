package com.dalromex.callsapp.features.profile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen country's position; finish reads the country code from it.
 */
final class DetailsItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final DetailsActivity activity;

	DetailsItemSelectedListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.countryIndex = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
