/*
 * Login activity that collects a username and password. The continue button and the password
 * field's editor action both call the static login, which either runs a LoginTask or saves the
 * credentials directly through saveLoginAndContinue. showLoginResult and showError report an
 * outcome in an alert dialog.
 */
package com.dalromex.callsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalromex.callsapp.dialer.DialerActivity;
import com.dalromex.callsapp.network.HttpResult;
import com.dalromex.callsapp.settings.SettingsManager;

public class LoginScreen extends Activity {
	
	EditText usernameField;
	
	EditText passwordField;
	
	private Button continueButton;
	
	private Button createAccountButton;
	
	/**
	 * A nonzero error code is shown as a string resource; a zero code shows the result's message
	 * text.
	 */
	static void showLoginResult(LoginScreen screen, HttpResult result) {
		if (result.getErrorCode() != 0)
			screen.showError(result.getErrorCode(), null);
		else
			screen.showError(0, result.getMessage());
	}
	
	static void login(LoginScreen screen) {
		if (!"".equals("")) {
			new LoginTask(screen, screen).execute();
		} else {
			screen.saveLoginAndContinue();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		
		usernameField = (EditText) findViewById(R.id.login_username);
		passwordField = (EditText) findViewById(R.id.login_password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		
		continueButton = (Button) findViewById(R.id.login_button_continue);
		continueButton.setOnClickListener(new LoginClickListener(this));
		
		createAccountButton = (Button) findViewById(R.id.login_create_account);
		
		if (!"".equals("")) {
			createAccountButton.setVisibility(View.VISIBLE);
			createAccountButton.setOnClickListener(new CreateAccountClickListener(this));
		} else {
			createAccountButton.setVisibility(View.GONE);
		}
		
		if (!"".equals("")) {
			usernameField.setText("");
			usernameField.setEnabled(false);
			continueButton.setVisibility(View.VISIBLE);
		}
		if (!"".equals("")) {
			passwordField.setText("");
			passwordField.setEnabled(false);
			continueButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void saveLoginAndContinue() {
		SettingsManager s = VippieApplication.getSettings().getSettingsStore();
		s.getSetting("settings_key_user_name").setStringValue(usernameField.getText().toString().trim());
		s.getSetting("settings_key_password").setStringValue(passwordField.getText().toString().trim());
		s.getSetting("settings_key_first_run").setBooleanValue(false);
		s.save();
		// CLEAR_TOP and the ACTION_NO_SPLASH action open the dialer directly, after the trimmed
		// credentials and the cleared first-run flag are saved; finish removes the login screen
		// from the back stack.
		Intent i = new Intent(this, DialerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setAction("ACTION_NO_SPLASH");
		startActivity(i);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this screen.
		moveTaskToBack(true);
	}
	
	final void showError(int errorCode, String errorMessage) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.regstate_error_title);
		// setMessage(int) treats errorCode as a string resource id, so a nonzero code must be a
		// valid resource; 0 falls back to the text message.
		if (errorCode!=0)
			b.setMessage(errorCode);
		else
			b.setMessage(errorMessage);
		b.setPositiveButton(R.string.callback_message_ok, null);
		b.create().show();
	}
}
