package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's session class (a sign-in service that can't be had here).
 * It keeps the token and expiry that the app restores, but no Facebook service answers: every
 * sign-in and dialog ends in onError, so it signs nobody in by itself.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private String accessToken;
	private long accessExpires;

	/** No Facebook service answers here, so the app id is not used. */
	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		dialog(activity, "oauth", new Bundle(), listener);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onError(new DialogError("Facebook is not available here: " + action));
	}

	/** A session is valid with a token that has not expired; 0 means it does not expire. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
