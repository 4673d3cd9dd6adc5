/*
 * OK-button handler for the total-duration dialog; it only cancels the dialog and leaves the
 * stored activity unused.
 */
package com.dalromex.callsapp.callslog;

import android.content.DialogInterface;

final class DurationDialogListener implements DialogInterface.OnClickListener {

	final CallsLogActivity activity;

	DurationDialogListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		dialog.cancel();
	}
}
