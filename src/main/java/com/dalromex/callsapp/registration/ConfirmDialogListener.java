/*
 * Positive-button handler that starts RegistrationActivity.sendRegistrationRequest for its
 * activity and then closes the dialog.
 */
package com.dalromex.callsapp.registration;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    ConfirmDialogListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog is dismissed only after sendRegistrationRequest returns.
        RegistrationActivity.sendRegistrationRequest(this.activity);
        // If sendRegistrationRequest throws, this line never runs and the dialog stays open.
        dialog.dismiss();
    }
}
