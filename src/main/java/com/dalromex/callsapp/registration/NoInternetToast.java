/*
 * Runnable that shows a long toast with the internet-connection-problem text, reaching the context
 * and strings through the activity held by the RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class NoInternetToast implements Runnable {

    final RegistrationCallbacks owner;

    NoInternetToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG).show();
    }

}
