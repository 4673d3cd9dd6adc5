package com.dalromex.callsapp;

import android.content.DialogInterface;

/**
 * Opens the app's store page so that the user can update, the same action as the other update
 * dialog's button.
 */
final class ReloadDialogListener implements DialogInterface.OnClickListener {

	final DialerTabsActivity activity;

	ReloadDialogListener(final DialerTabsActivity activity) {

		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		DialerTabsActivity.openMarket(this.activity);
	}
}
