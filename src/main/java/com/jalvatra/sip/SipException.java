package com.jalvatra.sip;

/** Root of the SIP library's checked exceptions. */
public class SipException extends Exception {
	public SipException() {
	}

	public SipException(String message) {
		super(message);
	}

	public SipException(Throwable cause) {
		super(cause);
	}
}
