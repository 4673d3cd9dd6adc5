/*
 * Runnable that shows a long toast with the wrong-authorisation-code text, reaching the context
 * and strings through the activity held by the RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class WrongAuthCodeToast implements Runnable {

    final RegistrationCallbacks owner;

    WrongAuthCodeToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_wrong_authorisation_code), Toast.LENGTH_LONG)
                .show();
    }

}
