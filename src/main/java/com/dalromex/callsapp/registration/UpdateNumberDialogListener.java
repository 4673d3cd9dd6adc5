/*
 * Dialog button listener that closes the dialog and restarts registration for the stored number
 * with code "-1", so any saved state goes through restoreSavedState. Edit mode is passed when the
 * activity was launched with the update-phone-number action.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class UpdateNumberDialogListener implements DialogInterface.OnClickListener {
	final RegistrationActivity activity;
	final String phoneNumber;
	final String countryCode;

	UpdateNumberDialogListener(RegistrationActivity activity, String phoneNumber, String countryCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		boolean v = "action_update_phone_number".equals(this.activity.getIntent().getAction());
		this.activity.registrationController.startRegistration(
				this.phoneNumber, this.countryCode, "-1", v);
	}
}
