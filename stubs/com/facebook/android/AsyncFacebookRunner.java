package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's background request runner; the app only creates it over its
 * session, and no Facebook service can be reached here.
 */
public class AsyncFacebookRunner {

	final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
