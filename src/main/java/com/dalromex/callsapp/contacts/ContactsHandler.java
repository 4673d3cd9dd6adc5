/*
 * Applies contact-list updates to the activity by message code. Code 1 carries a new
 * ContactListItem array: the adapter is cleared, the previous array goes back to the item pool,
 * then the new array becomes both the activity's items and the adapter's data in the current
 * display mode. Codes 2 and 3 show and hide the loading indicator, 4 refreshes the adapter, and 5
 * filters it to one XmppContact. Other codes are ignored.
 */
package com.dalromex.callsapp.contacts;

import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.service.xmpp.XmppContact;

final class ContactsHandler extends Handler {
	
	final ContactsActivity activity;
	
	ContactsHandler(ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			{
				activity.listAdapter.clearItems();
				ContactListItem[] items = (ContactListItem[])msg.obj;
				
				if(activity.items != null) {
					activity.itemPool.recycleItems(activity.items);
				}
				
				activity.items = items;
				activity.listAdapter.setItems(items);
				activity.listAdapter.setMode(activity.displayMode);
			}
			break;
			
		case 2:
			activity.setLoadingVisible(true);
			break;
			
		case 3:
			activity.setLoadingVisible(false);
			break;		
			
		case 4:
			activity.listAdapter.notifyChanged();
			break;
			
		case 5:
			XmppContact contact = (XmppContact)msg.obj;
			activity.listAdapter.setFilter(new XmppContactPredicate(contact));
			activity.listAdapter.notifyChanged();
			break;
		}
	}
}
