/*
 * Toggles the activity's logo with focus: it is hidden while the watched view has focus and shown
 * again at once when focus leaves, with no delay.
 */
package com.dalromex.callsapp.registration;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
	final RegistrationActivity activity;

	InputFocusListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			RegistrationActivity.setLogoVisible(this.activity, false);
		else
			RegistrationActivity.setLogoVisible(this.activity, true);
	}
}
