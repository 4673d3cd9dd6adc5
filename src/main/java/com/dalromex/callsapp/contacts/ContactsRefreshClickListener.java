/*
 * Click handler that makes the contacts activity reload its contacts.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class ContactsRefreshClickListener implements View.OnClickListener
{	
	final ContactsActivity activity;
	
	ContactsRefreshClickListener(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.activity.refreshContacts();
	}
}
