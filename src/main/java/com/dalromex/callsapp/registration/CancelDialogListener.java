/*
 * Dialog button listener whose click just cancels the dialog it belongs to, leaving the
 * registration screen as it was.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final RegistrationActivity activity;

	CancelDialogListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
