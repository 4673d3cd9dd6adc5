/*
 * Handles each poll message of what 1 by giving its StateCheckListener to a new SmsStateChecker,
 * which checks the UDID synchronously on this handler's thread. Other messages are ignored.
 */
package com.dalromex.callsapp.registration;

import android.os.Handler;
import android.os.Message;

final class RegistrationMessageHandler extends Handler {
	final RegistrationHandler owner;

	RegistrationMessageHandler(RegistrationHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			StateCheckListener stateListener = (StateCheckListener) msg.obj;
			SmsStateChecker stateChecker = new SmsStateChecker(stateListener);
			stateChecker.checkState(owner.udid);
		default:
			break;
		}
	}
}
