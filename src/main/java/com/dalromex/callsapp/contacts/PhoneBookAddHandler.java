/*
 * Offers to add a phone number to the phone book, either as a new contact or by adding it to an
 * existing one. For the existing-contact path, showAddOptions must run first. Its dialog listener
 * stores the number in phoneNumber before launching the picker, and handleContactPicked later puts
 * that number into an edit intent for the picked contact.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

public final class PhoneBookAddHandler {

	/**
	 * This field is package-private so PhoneBookAddDialogListener can set it. It stays null until
	 * the existing-contact option has been chosen.
	 */
	String phoneNumber;

	public final void showAddOptions(Activity activity, String number, int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.menu_add_to_phonebook);
		CharSequence createNew = activity.getResources().getString(R.string.menu_create_new_contact);
		CharSequence addToExisting = activity.getResources().getString(R.string.menu_choose_existing_contact);
		builder.setItems(new String[] { createNew.toString(), addToExisting.toString() }, new PhoneBookAddDialogListener(this, activity, number, requestCode));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public final void handleContactPicked(Activity activity, int requestCode, Intent data) {
		if (requestCode == Activity.RESULT_OK) {
			try {
				// The picked contact's URI is opened for editing, with the stored number passed
				// under the legacy phone extra name.
				Uri addUri = data.getData();
				Intent intent = new Intent(Intent.ACTION_EDIT, addUri);
				intent.putExtra(VippieApplication.getContactsManager().formatName("intent_insert_phone"), phoneNumber);
				activity.startActivity(intent);
			} catch (Exception e) {
				Logger.error("PhoneBookAddHandler handle picked contact error: " + e);
			}
		}
	}
}
