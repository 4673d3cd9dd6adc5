/*
 * Runnable that shows a long toast with the too-many-SMS-requests text and then opens the
 * call-confirmation dialog, both through the callbacks' activity.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class TooManySmsToast implements Runnable {

    final RegistrationCallbacks owner;

    TooManySmsToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_too_many_sms_request_from_the_same_device),
                Toast.LENGTH_LONG).show();
        owner.activity.showCallConfirmation();
    }

}
