/*
 * Runnable that shows a long toast with the too-many-authorisation-attempts text, reaching the
 * context and strings through the activity held by the RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class TooManyAttemptsToast implements Runnable {

    final RegistrationCallbacks owner;

    TooManyAttemptsToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_too_many_authorisation_attempts),
                Toast.LENGTH_LONG).show();
    }

}
