/*
 * Posted by onAccountExisting. Shows an alert titled with the app name and the existing-account
 * message. Its OK button passes the captured phone, code, name and token to completeRegistration
 * through ExistingAccountListener.
 */
package com.dalromex.callsapp.registration;

import android.app.AlertDialog;

import com.dalromex.callsapp.R;

final class ShowExistingAccountDialog implements Runnable {
    final RegistrationCallbacks callbacks;
    final String phone;
    final String code;
    final String name;
    final String token;

    ShowExistingAccountDialog(RegistrationCallbacks callbacks, String phone, String code, String name, String token) {
        this.callbacks = callbacks;
        this.phone = phone;
        this.code = code;
        this.name = name;
        this.token = token;
    }


    @Override
    public final void run() {
        String phone = this.phone;
        String code = this.code;
        String name = this.name;
        String token = this.token;
        // A finishing activity gets no dialog, which drops this event and the completeRegistration
        // call it would have led to.
        if (!callbacks.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(callbacks.activity);
            String message = callbacks.activity.getText(R.string.registration_existing_account).toString();
            builder.setTitle(R.string.app_name).setMessage(message).setPositiveButton(R.string.button_ok, new ExistingAccountListener(callbacks.activity, phone, code, name, token));
            // A new dialog is built on every run, so repeated events show one dialog each.
            builder.create().show();
        }
    }
}
