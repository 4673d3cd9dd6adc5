/*
 * Handles a choice in a two-item dialog for an XMPP contact: index 0 runs the activity's primary
 * contact action, index 1 runs the secondary one.
 */
package com.dalromex.callsapp.contacts;

import android.content.DialogInterface;

import com.dalromex.callsapp.service.xmpp.XmppContact;

final class ContactActionDialogListener implements DialogInterface.OnClickListener
{	
	final ContactsActivity activity;
	final XmppContact contact;
	
	ContactActionDialogListener(final ContactsActivity activity, final XmppContact contact) {
		this.activity = activity;
		this.contact = contact;
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch (which)
        {
            case 0:
            	this.activity.performPrimaryContactAction(this.contact);
            	break;
            case 1:
            	this.activity.performSecondaryContactAction(this.contact);
            	break;
            // Any other index, for example a cancel button's negative value, falls through and
            // does nothing.
            default:
            // do nothing
        }
    }
}
