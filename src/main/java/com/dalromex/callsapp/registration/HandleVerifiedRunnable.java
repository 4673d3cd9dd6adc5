/*
 * Posted by onVerificationResult; picks the next registration step from the boxed flag.
 */
package com.dalromex.callsapp.registration;

final class HandleVerifiedRunnable implements Runnable {
    final RegistrationCallbacks callbacks;
    final Boolean verified;

    HandleVerifiedRunnable(RegistrationCallbacks callbacks, Boolean verified) {
        this.callbacks = callbacks;
        this.verified = verified;
    }


    @Override
    public final void run() {
        // A null flag throws NullPointerException on unboxing; true applies presenter state 2.
        if (verified.booleanValue()) {
            callbacks.activity.presenter.applyState(2);
        } else {
            callbacks.activity.showCallConfirmation();
        }
    }
}
