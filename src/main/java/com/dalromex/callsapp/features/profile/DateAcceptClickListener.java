package com.dalromex.callsapp.features.profile;

import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Stores the picked date as the birth date, in the yyyy-MM-dd form that UserProfile parses.
 */
final class DateAcceptClickListener implements View.OnClickListener {
	final DetailsActivity activity;
	final DatePicker picker;

	DateAcceptClickListener(DetailsActivity activity, DatePicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		DetailsActivity.setBirthDate(activity, String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
		activity.updateBirthdayLabel();
		activity.birthdayPopup.dismiss();
	}
}
