/*
 * Handles the exit confirmation button by shutting the application down through the application
 * class and then finishing the tabs activity.
 */
package com.dalromex.callsapp;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final DialerTabsActivity activity;

	ExitDialogListener(final DialerTabsActivity activity) {

		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialerTabsActivity tabsActivity = this.activity;
		// The application-wide exit runs before the activity is finished, and which button was
		// pressed is ignored.
		VippieApplication.exitApplication();
		tabsActivity.finish();
	}
}
