/*
 * Lazily created single holder of the Facebook session. The constructor restores a saved token and
 * expiry from settings. loginWithCallback authorizes and, through FacebookLoginListener, stores
 * the new session. The yes button of showPostOnWallDialog leads through PostWallClickListener
 * either straight to postToWall or to a login first, and the feed dialog's result is reported by
 * PostWallListener.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsManager;

public final class FacebookManager {
	/**
	 * Built on the first getInstance call and then kept in this static field.
	 */
	private static FacebookManager instance = null;

	Facebook facebook;
	/**
	 * Permissions requested at login. Only publishing to the stream is asked for.
	 */
	private String[] permissions; 

	private AsyncFacebookRunner facebookHelper;

	private FacebookManager() {
		// Create the Facebook Object using the app id.
		permissions = new String[] { "publish_stream" };

		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

		this.facebookHelper = new AsyncFacebookRunner(facebook);

		SettingsManager sm = VippieApplication.getSettings().getSettingsStore();

		// Both settings are read before any check. If the stored expiry text is not a decimal
		// long, Long.parseLong throws NumberFormatException, and that exception leaves the
		// constructor and getInstance.
		String access_token = sm.getSetting("settings_key_facebook_token").getStringValue();
		
		// restore session, if it exists
		long expires = Long.parseLong(sm.getSetting("settings_key_facebook_expires").getStringValue());

		// Token and expiry are applied only when the stored token is not the empty string.
		// Otherwise the Facebook object is left without a session.
		if (!"".equals(access_token)) {
			facebook.setAccessToken(access_token);
			facebook.setAccessExpires(expires);
		}

		facebook.isSessionValid();
	}
	
	public static FacebookManager getInstance() {
		// The first call builds the instance and restores the session, and later calls return that
		// same object.
		if (instance == null) {
			instance = new FacebookManager();
		}
		return instance;
	}
	
	/** Login with succesfull callback possibility
	 * 
	 * @param activity
	 * @param callback
	 */
	public final void loginWithCallback(Activity activity, ActivityCallback callback) {
		
		// Results go to a new FacebookLoginListener, which saves the session and then calls the
		// given callback.
		facebook.authorize(activity, this.permissions, new FacebookLoginListener(this, activity, callback));
	}
	
	public final void showPostOnWallDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String str = activity.getResources().getString(R.string.facebook_post_on_wall_question);
        // The question string is a format string whose one argument is the app name.
        builder.setMessage(String.format(str, activity.getResources().getString(R.string.app_name)));
        // Yes goes to PostWallClickListener, which logs in first when the session is not valid. No
        // just cancels the dialog.
        builder.setPositiveButton(R.string.button_yes, new PostWallClickListener(this, activity));
        builder.setNegativeButton(R.string.button_no, new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
	};
	
	public final void postToWall(Activity activity) {		
		Resources resources = activity.getResources();
		String str = String.format(activity.getString(R.string.more_tell_text_facebook));

		Bundle bundle = new Bundle();
        // Feed dialog parameters: a link, the share text as description, an empty picture and the
        // app name as title.
        bundle.putString("link", "www.dialer-site.example");
        bundle.putString("description", str);
        bundle.putString("picture", "");
        bundle.putString("name", resources.getString(R.string.app_name));
        
		// The outcome of the feed dialog is shown as a toast by PostWallListener.
		facebook.dialog(activity, "feed", bundle, new PostWallListener(this, activity));
	}
}
