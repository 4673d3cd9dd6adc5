/*
 * Posted by onCallbackStarted; shows a long toast with the callback-started text through the
 * activity's context field, then sets presenter state 7.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class ShowCallbackStartedToast implements Runnable {
    final RegistrationCallbacks callbacks;

    ShowCallbackStartedToast(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }


    @Override
    public final void run() {
        Toast.makeText(callbacks.activity.context, callbacks.activity.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
        callbacks.activity.presenter.applyState(7);
    }
}
