/*
 * Posted by onCodeVerifying; sets presenter state 2, the same state that ResetStateRunnable sets.
 */
package com.dalromex.callsapp.registration;

final class ShowIdleStateRunnable implements Runnable {
    final RegistrationCallbacks callbacks;

    ShowIdleStateRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }


    @Override
    public final void run() {
        callbacks.activity.presenter.applyState(2);
    }
}
