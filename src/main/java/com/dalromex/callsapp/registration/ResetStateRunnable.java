/*
 * Posted by onCodeTimeout; sets presenter state 2, the same state that ShowIdleStateRunnable
 * applies.
 */
package com.dalromex.callsapp.registration;

final class ResetStateRunnable implements Runnable {
    final RegistrationCallbacks callbacks;

    ResetStateRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }


    @Override
    public final void run() {
        callbacks.activity.presenter.applyState(2);
    }
}
