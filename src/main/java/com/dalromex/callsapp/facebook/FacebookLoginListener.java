/*
 * Finishes a Facebook login by storing the new access token and expiry in settings and saving
 * them. It then hands the activity to the caller's callback.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsManager;

final class FacebookLoginListener extends FacebookBaseListener {

	final FacebookManager manager;
	private final ActivityCallback callback;

	public FacebookLoginListener(final FacebookManager facebookManager, final Activity activity, final ActivityCallback activityCallback) {
		super(activity);

		this.manager = facebookManager;
		this.callback = activityCallback;
	}

	@Override
	public final void onComplete(final Bundle values) {

		SettingsManager sm = VippieApplication.getSettings().getSettingsStore();

		// The token is read from the manager's Facebook object, not from the result bundle.
		sm.setString("settings_key_facebook_token", this.manager.facebook.getAccessToken());
		// The expiry is in milliseconds, past an int's range, so its whole text is kept.
		sm.getSetting("settings_key_facebook_expires").setStringValue(String.valueOf(this.manager.facebook.getAccessExpires()));
		// Saved before the callback, so the FacebookManager constructor can restore this session
		// the next time it runs.
		sm.save();

		// Reached only on success, because errors and cancellation are handled by the base class.
		this.callback.onAuthorized(this.activity);
	}
}
