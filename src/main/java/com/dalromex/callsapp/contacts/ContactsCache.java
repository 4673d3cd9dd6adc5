/*
 * Shared snapshot of loaded contacts by id and lookup key, with a filled flag.
 */
package com.dalromex.callsapp.contacts;

import com.jalvatra.contacts.Contact;

import java.util.Map;

public final class ContactsCache {
	public Map contactsById;
	public Map contactsByKey;
	public Contact[] allContacts;
	public boolean cached;

	protected ContactsCache() {}
}
