/*
 * Handles actions on contact rows in the dialer: a tap dials the contact, avatars come from the
 * contacts manager, and a context menu offers details, add, edit, call, message and rate-check
 * actions. The menu item ids created in onCreateContextMenu must match the cases in
 * onContextItemSelected, and any other id falls through to the activity. Each list item passed in
 * is cast to RegularContactEntry, so any other item type fails with a ClassCastException.
 */
package com.dalromex.callsapp.dialer;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactActionsListener;
import com.dalromex.callsapp.contacts.ContactListItem;
import com.dalromex.callsapp.contacts.RegularContactEntry;
import com.jalvatra.phonebook.ContactType;
import com.jalvatra.contacts.Contact;

/**
 * Listener responsible for interaction with contact row.
 */
final class ContactMenuListener implements ContactActionsListener {

    final DialerActivity activity;

    ContactMenuListener(DialerActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onContactSelected(ContactListItem item) {
        final RegularContactEntry entry = (RegularContactEntry) item;
        activity.dialContact(entry.getContact());
    }

    @Override
    public final Bitmap getAvatar(Contact contact) {
        // The activity's avatarCallback is passed along with the contact, which ties avatar
        // loading to that callback.
        return VippieApplication.getContactsManager().createAvatar(contact, activity.avatarCallback);
    }

    @Override
    public final boolean canDelete(Contact contact) {

        // A contact whose type is a ContactType with code 0, 1 or 2 cannot be deleted; any other
        // code, or a type that is not a ContactType, allows deletion.
        if(contact.getType() instanceof ContactType) {
            switch (contact.getType().getCode()) {
                case 0:
                case 1:
                case 2:
                    return false;
            }
        }
        return true;
    }

    @Override
    public final void onCreateContextMenu(ContactListItem listItem, ContextMenu menu) {
        final RegularContactEntry entry = (RegularContactEntry) listItem;
        final Contact contact = entry.getContact();

        menu.setHeaderTitle(VippieApplication.getContactAddress(contact, activity.getString(R.string.contact_name_default)));

        // An id of zero or less is treated as a contact that has not been stored, so only the add
        // item is offered; stored contacts get details and edit instead.
        if (contact.getId() <= 0) {
            menu.add(0, 2, 0, R.string.menu_add_contact);
        } else {
            menu.add(0, 1, 0, R.string.menu_details);
            menu.add(0, 3, 0, R.string.menu_edit);
        }

        // The call, message and rate-check items are added for every contact, after the
        // id-dependent items.
        menu.add(0, 4, 0, R.string.menu_call);
        menu.add(0, 5, 0, R.string.menu_send_msg);
        menu.add(0, 6, 0, R.string.menu_checkrate);
    }

    @Override
    public final boolean onContextItemSelected(ContactListItem listItem, int position, MenuItem item) {
        final RegularContactEntry entry = (RegularContactEntry) listItem;
        final Contact contact = entry.getContact();

        switch (item.getItemId()) {
            case 1:
                activity.showContactDetailsActivity(contact);
                return true;
            case 2:
                // Adding to the address book and checking the rate both pass only the user part of
                // the primary address's URI.
                activity.addContactToAddressBook(contact.getPrimary().getUri().getUser());
                return true;
            case 3:
                activity.editContact(contact);
                return true;
            case 4:
                activity.dialContact(contact);
                return true;
            case 5:
                VippieApplication.handleContact(activity, contact, 2);
                return true;
            case 6:
                activity.returnNumber(contact.getPrimary().getUri().getUser());
                return true;
            default:
                // Unknown ids go to the activity along with the row position.
                return activity.onContextItemSelected(position, item);
        }
    }
}
