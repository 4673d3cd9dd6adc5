/*
 * Click handler that opens the list's search with the adapter's current filter text, which may be
 * null.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class ContactsSearchClickListener implements View.OnClickListener
{	
	final ContactsList list;
	
	ContactsSearchClickListener(final ContactsList list) {
		this.list = list;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.list.startSearch(this.list.adapter.getFilter());
	}
}
