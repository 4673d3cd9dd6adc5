package com.jalvatra.sip;

/** Thrown when a registration request fails. */
public class RegistrationException extends SipManagerException {
	public RegistrationException() {
	}

	public RegistrationException(String message) {
		super(message);
	}

	public RegistrationException(Throwable cause) {
		super(cause);
	}
}
