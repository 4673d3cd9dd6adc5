/*
 * Bridges provider change notifications to the repository. Each change clears the repository's
 * cache first and then notifies its listeners, so they reload from fresh data.
 */
package com.dalromex.callsapp.contacts;

import android.database.ContentObserver;

import com.jalvatra.util.Logger;

final class ContactsContentObserver extends ContentObserver {

	final ContactsRepository repository;

	public ContactsContentObserver(ContactsRepository repository) {
		super(null);
		this.repository = repository;
	}

	@Override
	public final void onChange(boolean flag) {
		super.onChange(flag);
		Logger.verbose("ContactsContentObserver.onChange()");
		repository.invalidateCache();
		repository.notifyListeners();
	}
}
