/*
 * Closes the contact info popup by finishing its activity.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
	
	final ContactInfoActivityPopup activity;
	
	PopupCloseListener(ContactInfoActivityPopup activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
