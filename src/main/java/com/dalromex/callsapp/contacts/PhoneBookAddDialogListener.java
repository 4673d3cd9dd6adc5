/*
 * Handles the choice made in the add-to-phonebook dialog built by PhoneBookAddHandler. Item 0
 * starts the contacts manager's insert intent with the number prefilled as the phone extra. Item 1
 * stores the number on the handler and launches the contact picker for a result under the given
 * request code. Any other index does nothing, and failures in either branch are logged and
 * swallowed.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

final class PhoneBookAddDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String number;
	final int requestCode;
	final PhoneBookAddHandler owner;

	PhoneBookAddDialogListener(PhoneBookAddHandler bookAddHandler, Activity activity, String number, int requestCode) {
		owner = bookAddHandler;
		this.activity = activity;
		this.number = number;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				Context context = activity;
				String phone = number;
				Intent intent = VippieApplication.getContactsManager().getIntent();
				intent.putExtra(VippieApplication.getContactsManager().formatName("intent_insert_phone"), phone);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.error("PhoneBookAddHandler unable to create contact: " + e);
			}
			break;
		case 1:
			try {
				// The number must be stored before the picker starts, because handleContactPicked
				// reads it from the handler when the result comes back.
				owner.phoneNumber = number;
				activity.startActivityForResult(VippieApplication.getContactsManager().getLaunchIntent(), requestCode);
			} catch (Exception e) {
				Logger.error("PhoneBookAddHandler unable to update contact: " + e);
			}
			break;
		}
	}
}
