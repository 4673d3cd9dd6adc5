/*
 * Opens the help screen from the overflow popup, then closes that popup.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.dialer.HelpActivity;

final class HelpMenuClickListener implements View.OnClickListener {

	final DialerTabsActivity activity;
	final PopupWindow popupWindow;

	HelpMenuClickListener(final DialerTabsActivity activity, final PopupWindow popupWindow) {

		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		Context context = this.activity.getApplicationContext();
		// The intent names the target class directly. It is launched from the activity rather than
		// the application context, so the new screen joins the activity's task.
		Intent helpIntent = new Intent(context, HelpActivity.class);
		this.activity.startActivity(helpIntent);
		// Closes the popup given at construction, after the help screen has been started. The
		// clicked view is not used.
		DialerTabsActivity.dismissPopup(this.popupWindow);
	}
}
