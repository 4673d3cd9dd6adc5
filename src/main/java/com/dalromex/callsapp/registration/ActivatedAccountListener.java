/*
 * Click handler for the OK button of the dialog built by ShowActivatedDialog. It keeps the phone,
 * code, name and token captured when that dialog was built, and passes them to
 * RegistrationActivity.completeRegistration when clicked.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class ActivatedAccountListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;
    final String phone;
    final String code;
    final String name;
    final String token;

    /**
     * Each value is stored as given and is never checked for null here.
     */
    ActivatedAccountListener(RegistrationActivity activity, String phone, String code, String name, String token) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.name = name;
        this.token = token;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Passes the stored values to completeRegistration, the same call ExistingAccountListener makes.
        RegistrationActivity.completeRegistration(activity, phone, code, name, token);
    }
}
