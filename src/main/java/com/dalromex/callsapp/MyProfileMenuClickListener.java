/*
 * Opens the profile screen from the overflow popup, then closes that popup through the activity's
 * static helper.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.features.profile.MyProfileActivity;

final class MyProfileMenuClickListener implements View.OnClickListener {

	final DialerTabsActivity activity;
	final PopupWindow popupWindow;

	MyProfileMenuClickListener(final DialerTabsActivity activity, final PopupWindow popupWindow) {

		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		Context context = this.activity.getApplicationContext();
		// The intent names the target class directly, and starting it from the activity keeps the
		// new screen in the activity's task.
		Intent prefIntent = new Intent(context, MyProfileActivity.class);
		this.activity.startActivity(prefIntent);
		// The popup closed is the one given at construction, not anything reached through the
		// clicked view.
		DialerTabsActivity.dismissPopup(this.popupWindow);
	}
}
