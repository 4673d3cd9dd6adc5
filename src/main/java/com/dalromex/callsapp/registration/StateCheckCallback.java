/*
 * Handles poll results created by scheduleRetry. Codes 9, 11 and 15 go to notifyNumberInUse, 4 and
 * 6 report a false verification result, and 0 reports a true one. Any other code, including -1
 * from a failed check, schedules the next poll.
 */
package com.dalromex.callsapp.registration;

import com.jalvatra.util.Logger;

final class StateCheckCallback implements StateCheckListener {
	final String countryCode;
	final String phoneNumber;
	final String verificationCode;
	final RegistrationHandler owner;

	StateCheckCallback(RegistrationHandler registrationHandler, String countryCode, String phoneNumber, String verificationCode) {
		this.owner = registrationHandler;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
	}

	@Override
	public final void onStateResult(String codeString, RegistrationState stateFromCheckState) {
		Logger.warn("Registration test: " + codeString + " " + stateFromCheckState.toString());
		switch (stateFromCheckState.code) {
		case 9:
		case 11:
		case 15:
			this.owner.notifyNumberInUse();
			break;
		case 4:
		case 6:
			this.owner.listener.onVerificationResult(Boolean.FALSE);
			break;
		case 0:
			this.owner.listener.onVerificationResult(Boolean.TRUE);
			break;
		default:
			// Polling ends here once scheduleRetry's elapsed-time budget is spent.
			this.owner.scheduleRetry();
			break;
		}
	}
}
