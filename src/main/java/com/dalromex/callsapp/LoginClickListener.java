/*
 * Click handler that runs the login flow of the LoginScreen it was built with.
 */
package com.dalromex.callsapp;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    
    final LoginScreen s;
    
    LoginClickListener(LoginScreen s){
        this.s = s;
    }
    
    @Override
    public final void onClick(View v) {
        LoginScreen.login(s);
    }
}
