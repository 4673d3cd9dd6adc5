/*
 * Result listener for the contacts loading thread that adds XMPP contact items to the shared list.
 * Each item is taken from the item pool and bound to the XMPP click handler.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.service.xmpp.XmppContact;

import java.util.List;

final class XmppContactItemsLoader implements ContactsResultListener
{
    private ContactItemPool itemFactory;
    private XmppContactClickHandler handler;

    public XmppContactItemsLoader(final XmppContactClickHandler handler, final ContactItemPool itemFactory) {
    	this.itemFactory = itemFactory;
    	this.handler = handler;
	}
    
    @Override
    public void onContactsLoaded(final List itemsSink, final int mode) {
        final XmppContact[] data = new XmppContact[0];

        for (int i = 0; i < data.length; i++)
            itemsSink.add(this.itemFactory.obtainXmppItem(data[i], this.handler));
    }
}
