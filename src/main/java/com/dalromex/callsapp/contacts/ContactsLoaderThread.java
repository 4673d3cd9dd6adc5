/*
 * Background thread that builds the contact list. Each result listener adds its items to one
 * shared list, in array order. The finished array is then posted to the handler as message 1, so
 * it reaches the handler's thread, usually the UI thread. Calling destroy clears the handler and
 * listeners, so a run that starts later posts nothing.
 */
package com.dalromex.callsapp.contacts;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

import java.util.ArrayList;

final class ContactsLoaderThread extends Thread 
{
    private Handler handler;
    private int mode;
    private ContactsResultListener[] loaders;

    public ContactsLoaderThread(
        final Handler handler,
        final int mode,
        final ContactsResultListener[] loaders) {
        
        super();
        this.handler = handler;
    	this.mode = mode;
    	this.loaders = loaders;
	}

    public final void destroy() {
    	this.handler = null;
    	this.loaders = null;
    }
    
    @Override
    public final void run() {
        Logger.info("Contacts loading thread started");
        final ArrayList<ContactListItem> items = new ArrayList<ContactListItem>();

        try {
            if (this.loaders != null) {
                for (final ContactsResultListener listener : this.loaders)
                    listener.onContactsLoaded(items, this.mode);

                final ContactListItem[] source = new ContactListItem[items.size()];
                // A copy in a plain array is posted so the receiver gets a fixed snapshot, not the
                // list the loaders wrote into.
                items.toArray(source);

                // Message what is 1 and obj is the ContactListItem[]; the receiving handler must
                // use the same code.
                final Message m = this.handler.obtainMessage(1, source);
                this.handler.sendMessage(m);
            }
        }
        catch (final Exception e) {
        }
    }
}
