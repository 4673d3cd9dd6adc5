/*
 * Hides the logo when the view gains focus. On focus loss it posts FocusDelayRunnable to the
 * activity's handler to show the logo 500 ms later.
 */
package com.dalromex.callsapp.registration;

import android.view.View;

final class DelayedFocusListener implements View.OnFocusChangeListener {
	final RegistrationActivity activity;

	DelayedFocusListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			RegistrationActivity.setLogoVisible(activity, false);
		} else
			this.activity.handler.postDelayed(new FocusDelayRunnable(this), 500);
	}
}
