/*
 * Runnable that shows a long toast for a deactivated account, using a literal message rather than
 * a string resource, through the callbacks' activity.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

final class DeactivatedAccountToast implements Runnable {

    final RegistrationCallbacks owner;

    DeactivatedAccountToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity.context, "Badly deactivated account error", Toast.LENGTH_LONG).show();
    }

}
