/*
 * Posted by onAccountActivated. Shows an alert titled with the app name and the activated-account
 * message. Its OK button completes registration through ActivatedAccountListener, using the
 * captured phone, code, name and token.
 */
package com.dalromex.callsapp.registration;

import android.app.AlertDialog;

import com.dalromex.callsapp.R;

final class ShowActivatedDialog implements Runnable {
    final RegistrationCallbacks callbacks;
    final String phone;
    final String code;
    final String name;
    final String token;

    ShowActivatedDialog(RegistrationCallbacks callbacks, String phone, String code, String name, String token) {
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
        // When the activity is finishing, nothing is shown, so on this path completeRegistration
        // is never reached for these values.
        if (!callbacks.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(callbacks.activity);
            String message = callbacks.activity.getText(R.string.registration_activated_account).toString();
            builder.setTitle(R.string.app_name).setMessage(message).setPositiveButton(R.string.button_ok, new ActivatedAccountListener(callbacks.activity, phone, code, name, token));
            // Each run builds a new dialog, so repeated events show one dialog each.
            builder.create().show();
        }
    }
}
