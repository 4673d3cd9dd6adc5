/*
 * Handles taps and long-press menus for regular address-book contacts, forwarding each action to
 * the contacts activity. A tap's result depends on the activity's pick mode. In phone-number
 * picking it either returns a number at once or shows a chooser. In transfer picking it hands the
 * contact over for transfer. Otherwise it places a call. Menu ids 1 to 5 map to call, edit,
 * delete, direct call and message, and any other id goes back to the activity. Deletion goes
 * through a confirmation dialog whose listener calls the static deleteContact here.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Logger;

final class ContactClickHandler implements ContactMenuListener, ContactActionsListener
{	
	final ContactsActivity activity;
	
	ContactClickHandler(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final Bitmap getAvatar(final Contact contact) {
        // Builds the avatar from the contacts manager, using the activity's shared avatar cache.
        return VippieApplication.getContactsManager().createAvatar(contact, this.activity.avatarCache);
		
	}
	
    @Override
    public final boolean canDelete(final Contact contact) {
        return true;
    }
    
	@Override
	public final void onContactSelected(final ContactListItem item)
	{
 		// The cast assumes this handler is only attached to RegularContactEntry items; any other
 		// item type would throw ClassCastException.
 		final RegularContactEntry entry = (RegularContactEntry)item;
 		final Contact contact = entry.getContact();

 		if (contact == null)
 		{
	 		Logger.warn("ContactsActivity ignoring default action - contact null");
	 		return;
 		}
 		
         	
 		switch (this.activity.pickMode)
 		{
 			case PICK_PHONE_NUMBER:
 				Logger.info(String.format("Picked contact: %s", contact.getName()));
 				// The numberFilter limits which numbers count. For example, a contact with two
 				// allowed numbers opens the chooser, while a contact with one allowed number has
 				// that URI returned directly.
 				if (PhoneNumberLabels.countAllowed(contact, this.activity.numberFilter) > 1)
 					this.activity.showNumberChooser(this.activity, contact);
 				else
 					this.activity.returnPickedUri(PhoneNumberLabels.firstNonSipUri(contact, this.activity.numberFilter));
 				break;
 			case PICK_PHONE_NUMBER_FOR_TRANSFER:
 				this.activity.pickForTransfer(contact);
 				break;
 			default:
 				this.activity.callContact(contact);
 				break;	
 		}
	}
	
    @Override
    public final void onCreateContextMenu(final ContactListItem item, final ContextMenu menu)
    {
        final RegularContactEntry entry = (RegularContactEntry)item;
        menu.setHeaderTitle(VippieApplication.getContactAddress(entry.getContact(), null));
        
        VippieApplication.getSipManager();

		// Only edit (2) and delete (3) are offered in this menu; ids 1, 4 and 5 are still handled
		// below if a menu item with that id reaches this handler.
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_edit);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_delete);
    }

    @Override
    public final boolean onContextItemSelected(final ContactListItem item, final int position, final MenuItem menuItem)
    {
        final RegularContactEntry entry = (RegularContactEntry)item;
        final Contact contact = entry.getContact();

        switch (menuItem.getItemId())
        {
            case 1:
                this.activity.callContact(contact);
                return true;
            case 2:
            	this.activity.editContact(contact);
                return true;
            case 3:
            	this.activity.confirmDelete(contact.getName(),
                    new ContactDeleteConfirmListener(this, contact));
                return true;
            case 4:
            	this.activity.directCall(contact);
                return true;
            case 5:
            	this.activity.sendMessage(contact);
                return true;
        }

        // Ids not handled above fall through to the activity's own menu handling, which decides
        // the return value.
        return this.activity.onContactMenuItemSelected(position, menuItem);
    }
    
    /**
     * Reports failure as false instead of throwing, so the confirm listener can show an error
     * message; the exception is logged.
     */
    static boolean deleteContact(final Contact contact) {
        try {
            return VippieApplication.getContactsManager().delete(contact);
        }
        catch (final Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
