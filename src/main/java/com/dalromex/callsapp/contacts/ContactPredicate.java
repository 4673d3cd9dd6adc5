package com.dalromex.callsapp.contacts;

/**
 * Visits list items one at a time; returning true stops the walk in ContactsAdapter.forEachUntil.
 */
public interface ContactPredicate {

	public boolean accept(ContactListItem item);
}
