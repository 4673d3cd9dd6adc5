/*
 * Applies the search box text to the contact list on every change. An empty box is stored as a
 * null filter, which makes the adapter's empty-filter branch clear filtering. Any other text is
 * passed to the adapter as is.
 */
package com.dalromex.callsapp.contacts;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactsSearchWatcher implements TextWatcher
{	
	final ContactsActivity activity;
	
	ContactsSearchWatcher(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	public final void afterTextChanged(final Editable s) {}
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
	
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		if (s.length() == 0) this.activity.filterText = null;
		else this.activity.filterText = s.toString();
		this.activity.listAdapter.filter(this.activity.filterText);
	}
}
