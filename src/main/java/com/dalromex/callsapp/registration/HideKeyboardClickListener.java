/*
 * Click handler that hides the soft keyboard and removes focus from the phone field. It then
 * either continues to the SMS confirmation or reports that the number length is wrong.
 */
package com.dalromex.callsapp.registration;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvatra.util.Logger;

final class HideKeyboardClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    HideKeyboardClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Any failure here, such as getCurrentFocus returning null when no view has focus, is
        // logged and skipped, so the length check below still runs.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.info("Problem hiding keyboard, will not hide", e);
        }
        activity.phoneNumberInput.clearFocus();
        // Continues with showSmsConfirmation only when isNumberLengthValid accepts the entered number.
        if (RegistrationActivity.isNumberLengthValid(activity)) {
            RegistrationActivity.showSmsConfirmation(activity);
        } else {
            activity.showWrongNumberLength();
        }
    }
}
