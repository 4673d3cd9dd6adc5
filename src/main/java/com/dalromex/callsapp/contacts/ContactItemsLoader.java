/*
 * Adds address-book contacts to the list being built by the loading thread. It keeps only contacts
 * that have at least one number allowed by the mode, and wraps each in an item bound to the click
 * handler.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.contacts.Contact;

import java.util.List;

final class ContactItemsLoader implements ContactsResultListener
{
    private ContactItemPool itemFactory;
    private ContactClickHandler handler;

    public ContactItemsLoader(final ContactClickHandler handler, final ContactItemPool itemFactory) {
    	this.itemFactory = itemFactory;
    	this.handler = handler;
	}
    
    @Override
    public void onContactsLoaded(final List itemsSink, final int mode) {
        // All contacts are fetched on each load; this runs on the loader thread, not the UI
        // thread.
        final Contact[] data = VippieApplication.getContactsManager().getAll();
        
        int count = 0;
        // The first pass only counts matches so the array can be sized exactly. For example, with
        // 10 contacts and 3 matches, the array holds 3.
        for (final Contact c : data) if (hasMatchingNumber(c, mode)) count++;

        final Contact[] entries = new Contact[count];
    	count = 0;
        // The second pass applies the same test, so the filled count equals the array length.
        for (final Contact c : data) if (hasMatchingNumber(c, mode)) entries[count++] = c;

        for (int i = 0; i < entries.length; i++)
            itemsSink.add(this.itemFactory.obtainSipItem(entries[i], this.handler));
        
    }

    private static boolean hasMatchingNumber(final Contact entry, final int mode)
    {
        return PhoneNumberLabels.countAllowed(entry, mode) > 0;
    }
}
