/*
 * Posted by onCallbackScheduled; shows one long toast whose text depends on the success flag.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class ShowWillGetToast implements Runnable {
    final RegistrationCallbacks callbacks;
    final boolean success;

    ShowWillGetToast(RegistrationCallbacks callbacks, boolean success) {
        this.callbacks = callbacks;
        this.success = success;
    }


    @Override
    public final void run() {
        Toast toast;
        // true selects registration_we_will_get and false selects registration_we_will_get_error;
        // both use the activity's context field and LENGTH_LONG, so only the message differs.
        if (success) {
            toast = Toast.makeText(callbacks.activity.context, callbacks.activity.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(callbacks.activity.context, callbacks.activity.getText(R.string.registration_we_will_get_error), Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
