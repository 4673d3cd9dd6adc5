package com.jalvatra.sip;

/** Thrown when a server feature request fails. */
public class SipFeatureException extends SipException {
	public SipFeatureException() {
	}

	public SipFeatureException(String message) {
		super(message);
	}

	public SipFeatureException(Throwable cause) {
		super(cause);
	}
}
