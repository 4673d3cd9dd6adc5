/*
 * Shows the SIP account's registration state as a status icon, green when registered and gray
 * otherwise. register and unregister attach and detach the listener that triggers refreshes
 * through the indicator's handler.
 */
package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.widget.ImageView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;

public final class RegistrationStatusIndicator {
	ImageView statusIcon;

	RegistrationListener registrationListener = new RegistrationStatusListener(this);
	/**
	 * The handler binds to the looper of the constructing thread, so posted refreshes run there;
	 * construct the indicator on a thread with a looper, normally the UI thread.
	 */
	Handler handler = new Handler();
	private Account account = VippieApplication.getSipManager();

	public RegistrationStatusIndicator(ImageView statusIcon) {
		this.statusIcon = statusIcon;
	}

	public final void refreshStatus() {
		if (account.isRegistered()) {
			setStatusIcon(R.string.account_registered);
		} else if (account.isRegistering()) {
			setStatusIcon(R.string.account_trying_register);
		} else {
			setStatusIcon(R.string.account_not_registered);
		}
	}

	/**
	 * Takes a status string id, not an icon id; any id outside the three cases leaves the icon
	 * unchanged.
	 */
	public final void setStatusIcon(int status) {
		switch (status) {
		case R.string.account_registered:
			statusIcon.setImageResource(R.drawable.ic_status_green);
			break;
		case R.string.account_trying_register:
			statusIcon.setImageResource(R.drawable.ic_status_gray);
			break;
		case R.string.account_not_registered:
			statusIcon.setImageResource(R.drawable.ic_status_gray);
			break;
		}
	}

	public final void register() {
		account.addListener(registrationListener);
	}

	public final void unregister() {
		account.removeListener(registrationListener);
	}

}
