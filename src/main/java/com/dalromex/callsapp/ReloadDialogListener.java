package com.dalromex.callsapp;

import android.content.DialogInterface;

/**
 * Reloads by retrying registration, the same action as the retry button.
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
