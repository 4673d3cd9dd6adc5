/*
 * Result of one state check: the code and state string parsed from the server reply, or code -1
 * with "error" when the check failed.
 */
package com.dalromex.callsapp.registration;

public final class RegistrationState {
	public int code;
	public String state;
	final SmsStateChecker checker;

	public RegistrationState(SmsStateChecker checker, String state, int code) {
		this.checker = checker;
		this.code = code;
		this.state = state;
	}

	@Override
	public final String toString() {
		String s = "registration state: " + this.code + " " + this.state;
		return s;
	}
}
