package com.jalvatra.sip;

/** Thrown when a SIP manager request fails. */
public class SipManagerException extends SipException {
	public SipManagerException() {
	}

	public SipManagerException(String message) {
		super(message);
	}

	public SipManagerException(Throwable cause) {
		super(cause);
	}
}
