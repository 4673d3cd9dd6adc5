/*
 * Forwards a list row tap to the primary actions of the item at that position. Positions refer to
 * the adapter's current filtered view, so the tapped row and the item looked up match.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener
{	
	final ContactsList list;
	
	ContactItemClickListener(final ContactsList list) {
		this.list = list;
	}
	
    @Override
    public final void onItemClick(final AdapterView adapter, final View view, final int position, final long id)
    {
        final ContactListItem item = (ContactListItem)this.list.adapter.getItem(position);
        item.getPrimaryActions().onContactSelected(item);
    }
}
