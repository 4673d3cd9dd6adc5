/*
 * Opens the social screen from the overflow popup and then closes the popup, in the same way as
 * the help and profile entries.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.dialer.socialActivity;

final class SocialMenuClickListener implements View.OnClickListener {

	final DialerTabsActivity activity;
	final PopupWindow popupWindow;

	SocialMenuClickListener(final DialerTabsActivity activity, final PopupWindow popupWindow) {

		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		Context context = this.activity.getApplicationContext();
		// The target class is named directly, so no intent filter is involved. Launching from the
		// activity keeps the screen in the activity's task.
		Intent prefIntent = new Intent(context, socialActivity.class);
		this.activity.startActivity(prefIntent);
		DialerTabsActivity.dismissPopup(this.popupWindow);
	}
}
