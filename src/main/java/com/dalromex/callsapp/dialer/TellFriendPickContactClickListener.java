/*
 * Opens the contact picker popup in phone-number mode for a result. The same request code, 1, goes
 * into the extra and to startActivityForResult. The reorder flag brings an already running picker
 * to the front instead of starting another.
 */
package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.contacts.ContactsActivity;
import com.dalromex.callsapp.contacts.ContactsActivityPopup;
import com.dalromex.callsapp.contacts.PickMode;

final class TellFriendPickContactClickListener implements View.OnClickListener {

	final TellFriendActivity activity;

	TellFriendPickContactClickListener(TellFriendActivity owner) {
		activity = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity.context, ContactsActivityPopup.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ContactsActivity.putRequestCode(intent, 1);
		ContactsActivity.putPickMode(PickMode.PICK_PHONE_NUMBER, intent);
		activity.startActivityForResult(intent, 1);
	}
}
