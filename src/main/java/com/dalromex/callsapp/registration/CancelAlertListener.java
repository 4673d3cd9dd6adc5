/*
 * Dialog button handler that cancels its own dialog when clicked; the stored activity is not used
 * in onClick.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class CancelAlertListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    CancelAlertListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
