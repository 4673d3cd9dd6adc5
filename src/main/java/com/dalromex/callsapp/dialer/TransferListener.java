package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.contacts.ContactsActivity;
import com.dalromex.callsapp.contacts.ContactsActivityPopup;
import com.dalromex.callsapp.contacts.PickMode;

/**
 * Picks the number to transfer the active call to; the picked "uri" comes back as request 99999,
 * which ActiveCallContentView.onActivityResult transfers to.
 */
final class TransferListener implements View.OnClickListener {

	final CallOptionsHolder optionsHolder;

	TransferListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(optionsHolder.callScreen.activity, ContactsActivityPopup.class);
		ContactsActivity.putRequestCode(intent, 99999);
		ContactsActivity.putPickMode(PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER, intent);
		optionsHolder.callScreen.activity.startActivityForResult(intent, 99999);
		optionsHolder.dismiss();
	}
}
