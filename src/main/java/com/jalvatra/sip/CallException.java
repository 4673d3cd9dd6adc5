package com.jalvatra.sip;

/** Thrown when a call request fails. */
public class CallException extends SipException {
	public CallException() {
	}

	public CallException(String message) {
		super(message);
	}

	public CallException(Throwable cause) {
		super(cause);
	}
}
