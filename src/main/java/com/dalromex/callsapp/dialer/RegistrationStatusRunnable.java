/*
 * Updates the dialer's status bar from the activity's registration and connection state, choosing
 * one of three texts and presence icons.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.R;

final class RegistrationStatusRunnable implements Runnable {

	final DialerActivity activity;

	RegistrationStatusRunnable(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final DialerActivity activity = this.activity;
		// With no status bar nothing is updated.
		if (activity.statusBar != null) {
			// Registered wins over connected, so a registered account never shows the trying text.
			if (activity.isRegistered()) {
				activity.statusBar.setRegisterText(R.string.account_registered);
				activity.statusBar.updatePresenceIcon(R.string.account_registered);
			} else if (activity.isConnected()) {
				// The account text is cleared in both unregistered branches but kept when
				// registered.
				activity.statusBar.clearAccountText();
				activity.statusBar.setRegisterText(R.string.account_trying_register);
				activity.statusBar.updatePresenceIcon(R.string.account_trying_register);
			}
			else {
				activity.statusBar.clearAccountText();
				activity.statusBar.setRegisterText(R.string.account_not_registered);
				activity.statusBar.updatePresenceIcon(R.string.account_not_registered);
			}
		}
	}
}
