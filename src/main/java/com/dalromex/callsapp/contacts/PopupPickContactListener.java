/*
 * Opens the popup contact picker with pick flags 0 and the popup's current mode, using request
 * code 0. It then finishes the popup so only the picker stays open.
 */
package com.dalromex.callsapp.contacts;

import android.content.Intent;
import android.view.View;

final class PopupPickContactListener implements View.OnClickListener {
	
	final ContactInfoActivityPopup activity;
	
	PopupPickContactListener(ContactInfoActivityPopup activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent picker = new Intent(activity, ContactsActivityPopup.class);
		ContactsActivity.putPickFlags(picker, 0);
		ContactsActivity.putPickMode(activity.mode, picker);
		activity.startActivityForResult(picker, 0);
		activity.finish();
	}
	
}
