/*
 * Copies the prefix field's current text into activity.prefix before calling lookupRate, so the
 * prefix is already stored when the lookup runs.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class CheckrateSubmitClickListener implements View.OnClickListener {

	final CheckrateActivity activity;

	CheckrateSubmitClickListener(CheckrateActivity owner) {
		activity = owner;
	}

	public final void onClick(View view) {
		activity.prefix = activity.prefixField.getText().toString();
		activity.lookupRate();
	}
}
