/*
 * Register-button handler whose branch depends on the activity's codeRequested flag.
 */
package com.dalromex.callsapp.registration;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    RegisterClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Before a code has been requested the call confirmation is shown; after that, the
        // feedback dialog opens instead.
        if (!activity.codeRequested) {
            activity.showCallConfirmation();
        } else {
            RegistrationActivity.showFeedbackDialog(activity);
        }
    }
}
