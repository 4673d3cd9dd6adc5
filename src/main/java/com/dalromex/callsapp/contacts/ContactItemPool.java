/*
 * Recycles contact list items by keeping one queue per concrete item class in a map keyed by
 * Class. recycleItems files each item under its runtime class. obtainSipItem and obtainXmppItem
 * poll the matching queue and rebind a reused item to the new contact, or create a new item when
 * the queue is empty. Every public method synchronizes on the pool, which guards the shared map.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.service.xmpp.XmppContact;
import com.jalvatra.contacts.Contact;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public final class ContactItemPool {
    private final HashMap pools = new HashMap();

    public final synchronized ContactListItem obtainSipItem(Contact contact, ContactActionsListener listener) {
       RegularContactEntry item = (RegularContactEntry)pollFromPool(pools,RegularContactEntry.class);
       if (item != null) {
            // A reused entry keeps the listener it was created with; only the contact changes.
            item.setContact(contact);
       } else {
           item = new RegularContactEntry(contact, listener);
       }
       return item;
    }

    public final synchronized ContactListItem obtainXmppItem(XmppContact contact, ContactEventsListener listener) {
        XmppContactItem item = (XmppContactItem)pollFromPool(pools,XmppContactItem.class);
        if (item != null) {
            item.setContact(contact);
        } else {
            item = new XmppContactItem(contact, listener);
        }
        return item;
    }


    public final synchronized void recycleItems(ContactListItem[] items) {
        if (items != null) {
            int i=0;
            while(i<items.length){
                ContactListItem item = items[i];
                // A null element throws NullPointerException here, and the queue accepts an item
                // offered twice.
                getPool(pools, item.getClass()).offer(item);
                i++;
            }
        }
    }

    private static ContactListItem pollFromPool(Map pools, Class type) {
        Queue pool = getPool(pools, type);
        return (ContactListItem)pool.poll();
    }


    private static Queue getPool(Map pools, Class type) {
        Queue pool = (Queue) pools.get(type);
        // Queues are created on first access, so polling a class that was never recycled returns
        // null instead of failing.
        if (pool == null) {
            pool = new LinkedList();
            pools.put(type,pool);
        }
        return pool;
    }
}
