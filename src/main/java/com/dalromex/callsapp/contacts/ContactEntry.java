package com.dalromex.callsapp.contacts;

import com.jalvatra.contacts.Contact;

/**
 * A contact that the repositories fill from the phone book: id, name, then its numbers.
 */
public class ContactEntry extends Contact {

	public final void setId(long id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public static void addPhoneNumber(ContactEntry contact, String number, int type) {
		contact.addNumber(number, type);
	}
}
