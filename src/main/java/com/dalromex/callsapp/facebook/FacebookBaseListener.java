/*
 * Shared base for Facebook dialog listeners. Errors and cancellation each end in a short toast on
 * the given activity, so subclasses supply only onComplete.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.dalromex.callsapp.R;

public abstract class FacebookBaseListener implements Facebook.DialogListener {

	protected final Activity activity;
	
	public FacebookBaseListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * These handlers are final, so subclasses cannot change how errors are shown.
	 */
	@Override
	public final void onError(final DialogError error) {

		Toast.makeText(this.activity, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFacebookError(final FacebookError error) {

		Toast.makeText(this.activity, "Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		// Cancellation shows a localized string resource, while the two error toasts prefix the
		// library's own message text.
		Toast.makeText(this.activity, this.activity.getResources().getText(R.string.facebook_action_canceled),
																			Toast.LENGTH_SHORT).show();
	}
}
