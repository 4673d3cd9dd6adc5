package com.dalromex.callsapp;

import android.content.DialogInterface;

/**
 * Opens the app's store page so that the user can update when the dialog button is pressed.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {

	final DialerTabsActivity activity;

	RetryDialogListener(final DialerTabsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		DialerTabsActivity.openMarket(this.activity);
	}
}
