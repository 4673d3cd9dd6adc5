package com.dalromex.callsapp;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.registration.RegistrationActivity;

/**
 * Leaves the login screen for the registration screen, where a new account is created.
 */
final class CreateAccountClickListener implements View.OnClickListener {

	final LoginScreen screen;

	CreateAccountClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.startActivity(new Intent(screen, RegistrationActivity.class));
		screen.finish();
	}
}
