package com.facebook.android;

/** Stand-in for the Facebook SDK's dialog error, given to DialogListener.onError. */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
