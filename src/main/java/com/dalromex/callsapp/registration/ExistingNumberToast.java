/*
 * Runnable that shows a long toast with the number-already-exists text, reaching the context and
 * strings through the activity held by the RegistrationCallbacks.
 */
package com.dalromex.callsapp.registration;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class ExistingNumberToast implements Runnable {

    final RegistrationCallbacks owner;

    ExistingNumberToast(RegistrationCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_already_exist_number), Toast.LENGTH_LONG).show();
    }

}
