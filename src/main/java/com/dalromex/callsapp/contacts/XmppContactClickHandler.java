/*
 * Handles taps and long-press menus for XMPP contact items. A tap hides the keyboard and then acts
 * on the activity's pick mode. When picking a phone number it returns the contact's URI. Any other
 * mode opens a chat with the contact. The menu offers send message only in NORMAL pick mode, plus
 * edit and delete. Selected ids 2, 3, 5 and 6 are handled here, and any other id goes to the
 * activity.
 */
package com.dalromex.callsapp.contacts;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.service.xmpp.XmppContact;

final class XmppContactClickHandler implements ContactSelectListener, ContactMenuListener, ContactEventsListener
{
	final ContactsActivity activity;
	
	XmppContactClickHandler(final ContactsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onContactSelected(final ContactListItem item)
    {
        final XmppContactItem entry = (XmppContactItem)item;
        this.activity.hideSoftKeyboard();
        final XmppContact contact = entry.getContact();

        switch (this.activity.pickMode)
        {
            case PICK_PHONE_NUMBER:
                this.activity.returnPickedUri(contact.getUri());
                break;
            // Every pick mode except PICK_PHONE_NUMBER, including transfer picking, opens a chat.
            default:
                this.activity.openChat(contact.getUri());
        }
    }
	
    @Override
    public final void onCreateContextMenu(final ContactListItem item, final ContextMenu menu)
    {
        menu.setHeaderTitle(((XmppContactItem)item).getContact().getName());
        if (this.activity.pickMode == PickMode.NORMAL)
			menu.add(Menu.NONE, 5, Menu.NONE, R.string.menu_send_msg);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_edit);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_delete);
    }

    @Override
    public final boolean onContextItemSelected(final ContactListItem item, final int position, final MenuItem menuItem)
    {
        final XmppContactItem entry = (XmppContactItem)item;
        final XmppContact contact = entry.getContact();

        switch (menuItem.getItemId())
        {
            case 2:
            	this.activity.editXmppContact(contact);
                return true;
            case 3:
            	// The dialog text shows the contact's display address rather than its name, which
            	// the menu header uses.
            	this.activity.confirmDelete(contact.getUri().formatDisplay(),
                    new XmppContactDeleteListener(this, contact));
                return true;
            case 5:
            	this.activity.openChat(contact.getUri());
            	return true;
            case 6:
            	this.activity.joinChatRoom(contact);
            	return true;
        }

        return this.activity.onXmppMenuItemSelected(position, menuItem);
    }
}
