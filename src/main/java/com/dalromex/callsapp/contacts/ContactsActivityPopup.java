package com.dalromex.callsapp.contacts;

import android.os.Bundle;

import com.dalromex.callsapp.R;
import com.jalvatra.contacts.Contact;

/**
 * The contacts list in a popup, opened to pick a contact; a contact's details open in the popup
 * form of the info screen, whose back button brings this list again.
 */
public class ContactsActivityPopup extends ContactsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.close_btn).setOnClickListener(new PopupCloseListener2(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contacts_activity_popup;
	}

	@Override
	protected Class<? extends ContactInfoActivity> getInfoScreen() {
		return ContactInfoActivityPopup.class;
	}

	@Override
	void callContact(Contact contact) {
		super.callContact(contact);
		if (pickMode == PickMode.NORMAL) {
			finish();
		}
	}
}
