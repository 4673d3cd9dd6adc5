/*
 * Predicate for ContactsAdapter.forEachUntil that finds the first XMPP item whose contact equals
 * the given one. It puts the given instance into that item and stops the walk, so the row shows
 * the newer contact data.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.service.xmpp.XmppContact;

final class XmppContactPredicate implements ContactPredicate
{
	private XmppContact contact;
	
	public XmppContactPredicate(final XmppContact contact) {
		this.contact = contact;
	}
	
	@Override
	public final boolean accept(final ContactListItem item) 
	{
        if (item instanceof XmppContactItem) {
            final XmppContactItem xmppContactItem = (XmppContactItem) item;
            final XmppContact oldContact = xmppContactItem.getContact();
            // Matching uses equals, not identity, so a newer object for the same contact matches
            // the old one.
            if (oldContact.equals(this.contact))
            {
            	xmppContactItem.setContact(this.contact);
            	return true;
            }
        }

		return false;
	}
}
