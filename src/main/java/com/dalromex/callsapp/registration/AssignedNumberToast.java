/*
 * Runnable that shows a long toast with the already-assigned-number text, reaching the context and
 * strings through the activity held by the RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class AssignedNumberToast implements Runnable {

    final RegistrationCallbacks owner;

    AssignedNumberToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_already_assigned_number), Toast.LENGTH_LONG)
                .show();
    }

}
