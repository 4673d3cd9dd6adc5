/*
 * Negative-button handler for the delete-all confirmation; it only cancels the dialog and never
 * uses the stored activity.
 */
package com.dalromex.callsapp.callslog;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final CallsLogActivity activity;

	DeleteCancelListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		dialog.cancel();
	}
}
