/*
 * Callback that receives the activity once Facebook login succeeds, so the caller can continue the
 * action that needed the login.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;

public interface ActivityCallback {

	public void onAuthorized(final Activity activity);

}
