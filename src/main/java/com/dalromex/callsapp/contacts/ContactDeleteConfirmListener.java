/*
 * Runs when the user answers the contact delete confirmation dialog: it tries to delete the stored
 * contact and shows an error string through the handler's activity if deletion fails.
 */
package com.dalromex.callsapp.contacts;

import android.content.DialogInterface;

import com.dalromex.callsapp.R;
import com.jalvatra.contacts.Contact;

final class ContactDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final ContactClickHandler handler;
	final Contact contact;
	
	ContactDeleteConfirmListener(final ContactClickHandler handler, final Contact contact) {
		this.handler = handler;
		this.contact = contact;
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // The which argument is not examined, so deletion runs for whichever dialog button this
        // listener is attached to.
        if (!ContactClickHandler.deleteContact(this.contact)) {
            this.handler.activity.showError(R.string.contact_delete_error);
        }
    }
}
