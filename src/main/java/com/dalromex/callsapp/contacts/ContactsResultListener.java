/*
 * Receives a list of loaded contacts along with the request id it answers.
 */
package com.dalromex.callsapp.contacts;

import java.util.List;

public interface ContactsResultListener {

	void onContactsLoaded(List contacts, int requestId);
}
