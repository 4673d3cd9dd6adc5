/*
 * Opens ContactInfoActivity for the activity's contact, passing its id under "EXTRA_CONTACT_ID",
 * then dismisses the actions popup.
 */
package com.dalromex.callsapp.messages;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.contacts.ContactInfoActivity;
import com.jalvatra.contacts.Contact;

final class ContactInfoClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	ContactInfoClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// activity.contact must be set before a click arrives; a null contact throws when getId is
		// called.
		final Contact contact = activity.contact;
		
		final Intent contactInfoIntent = new Intent( activity, ContactInfoActivity.class );		
	    contactInfoIntent.putExtra( "EXTRA_CONTACT_ID", contact.getId() );
	    activity.startActivity( contactInfoIntent );	
	    activity.actionsPopup.dismiss();
	}
}
