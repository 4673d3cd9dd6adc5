/*
 * Runnable that opens the activity's call-confirmation dialog, reached through the
 * RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

final class RetryRegistrationTask implements Runnable {

    final RegistrationCallbacks owner;

    RetryRegistrationTask(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        owner.activity.showCallConfirmation();
    }

}
