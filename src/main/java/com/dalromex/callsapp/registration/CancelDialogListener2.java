/*
 * Dialog button handler that only cancels the dialog it belongs to and leaves the activity alone.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    CancelDialogListener2(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
