/*
 * Handles the password field's editor action by hiding the soft keyboard and then running the same
 * login flow as the continue button.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    
    final LoginScreen s;
    
    LoginEditorActionListener(LoginScreen screen) {
        this.s = screen;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        InputMethodManager keyboard = (InputMethodManager)s.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(s.passwordField.getWindowToken(), 0);
        LoginScreen.login(s);
        // Returning false lets the field also apply its default handling of the action.
        return false;
    }
}
