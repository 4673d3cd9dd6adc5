package com.jalvatra.sip;

/** Thrown when a calls manager request fails. */
public class CallsManagerException extends CallException {
	public CallsManagerException() {
	}

	public CallsManagerException(String message) {
		super(message);
	}

	public CallsManagerException(Throwable cause) {
		super(cause);
	}
}
