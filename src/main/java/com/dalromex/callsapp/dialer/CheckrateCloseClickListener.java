/*
 * Finishes the rate-check activity when the close view is clicked.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class CheckrateCloseClickListener implements View.OnClickListener {

	final CheckrateActivity activity;

	CheckrateCloseClickListener(CheckrateActivity owner) {
		activity = owner;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
