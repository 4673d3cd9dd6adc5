/*
 * Runnable that shows a long toast with the try-in-an-hour string, passing the resource id
 * directly with the activity's context.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class TryInHourToast implements Runnable {

    final RegistrationCallbacks owner;

    TryInHourToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, R.string.registration_try_in_hour, Toast.LENGTH_LONG).show();
    }

}
