/*
 * Callbacks for building a contact item's context menu and for handling a chosen entry together
 * with its action id.
 */
package com.dalromex.callsapp.contacts;

import android.view.ContextMenu;
import android.view.MenuItem;

public interface ContactMenuListener {

	void onCreateContextMenu(ContactListItem contact, ContextMenu menu);
	boolean onContextItemSelected(ContactListItem contact, int actionId, MenuItem item);
}
