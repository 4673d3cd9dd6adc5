/*
 * Submit handler for the verification code. It checks the typed code and either starts the second
 * registration step on a new thread or shows a long invalid-code toast.
 */
package com.dalromex.callsapp.registration;

import android.view.View;
import android.widget.Toast;

import com.dalromex.callsapp.R;

final class VerificationCodeSubmitListener implements View.OnClickListener {
    final RegistrationActivity activity;

    VerificationCodeSubmitListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        String code = activity.verificationCodeInput.getText().toString();
        if (RegistrationValidator.isFourDigitCode(code)) {
            // State 9 is applied before the thread starts, and RegistrationStepTwoThread gets the
            // number, calling code and code as they are read at this moment.
            activity.presenter.applyState(9);
            boolean isUpdatePhone = "action_update_phone_number".equals(activity.getIntent().getAction());
            new RegistrationStepTwoThread(activity.registrationController, activity.getNationalNumber(), activity.getCountryCallingCode(), code, isUpdatePhone).start();
        } else {
            CharSequence warning = activity.getText(R.string.registration_invalid_verification_code);
            Toast.makeText(activity.getApplicationContext(), warning, Toast.LENGTH_LONG).show();
        }
    }
}
