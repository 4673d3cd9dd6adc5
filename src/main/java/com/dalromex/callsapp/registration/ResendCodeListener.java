/*
 * Dialog button handler that restarts registration with the activity's current national number and
 * calling code, then dismisses the dialog.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class ResendCodeListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    ResendCodeListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Because the comparison is called on the literal, a null intent action reads as false.
        boolean isUpdatePhone = "action_update_phone_number".equals(activity.getIntent().getAction());
        activity.registrationController.startRegistration(activity.getNationalNumber(), activity.getCountryCallingCode(), "-2", isUpdatePhone);
        dialog.dismiss();
    }
}
