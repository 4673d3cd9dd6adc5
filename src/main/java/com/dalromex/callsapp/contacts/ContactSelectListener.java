/*
 * Callback that receives the list item of a selected contact.
 */
package com.dalromex.callsapp.contacts;

public interface ContactSelectListener {

	void onContactSelected(ContactListItem contact);
}
