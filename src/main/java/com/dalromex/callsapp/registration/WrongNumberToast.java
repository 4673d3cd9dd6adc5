/*
 * Runnable that shows a long toast with the wrong-number string, passing the resource id directly
 * with the activity's context.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class WrongNumberToast implements Runnable {

    final RegistrationCallbacks owner;

    WrongNumberToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, R.string.registration_wrong_number, Toast.LENGTH_LONG).show();
    }

}
