package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

/**
 * Confirms a number and starts registration with the "-1" code.
 */
final class UpdateNumberDialogListener implements DialogInterface.OnClickListener {
	final RegistrationActivity activity;
	final String countryCode;
	final String phoneNumber;

	UpdateNumberDialogListener(RegistrationActivity activity, String countryCode, String phoneNumber) {
		this.activity = activity;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		// The request goes to the number-edit endpoint only when the activity was opened with the
		// update-number action.
		boolean v = "action_update_phone_number".equals(this.activity.getIntent().getAction());
		this.activity.registrationController.startRegistration(
				this.countryCode, this.phoneNumber, "-1", v);
	}
}
