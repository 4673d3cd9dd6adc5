package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalromex.callsapp.features.search.UserSearchActivity;

/**
 * The contacts screen's list: a ListView over a ContactsAdapter with the items' own context
 * menus. Mode 1 shows only the app's users; the search text narrows either mode, and both are
 * applied again to each new load of items.
 */
public final class ContactsList implements View.OnCreateContextMenuListener {
	static final int MODE_APP_USERS = 1;

	final ContactsAdapter adapter;
	private final Context context;
	private ContactPredicate itemFilter;

	ContactsList(ListView view) {
		context = view.getContext();
		adapter = new ContactsAdapter(context);
		// The view types must be known before the list reads their count in setAdapter.
		adapter.registerViewType(RegularContactEntry.class);
		adapter.registerViewType(XmppContactItem.class);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new ContactItemClickListener(this));
		view.setOnCreateContextMenuListener(this);
	}

	final void setItems(ContactListItem[] items) {
		adapter.setItems(items);
	}

	final void clearItems() {
		adapter.setItems(null);
	}

	final void setMode(int mode) {
		adapter.setMatchContains(mode == MODE_APP_USERS);
		adapter.filter(adapter.getFilter());
	}

	final void filter(String text) {
		adapter.filter(text);
	}

	/**
	 * The predicate is run over the items once, on the next notifyChanged.
	 */
	final void setFilter(ContactPredicate predicate) {
		itemFilter = predicate;
	}

	final void notifyChanged() {
		if (itemFilter != null) {
			adapter.forEachUntil(itemFilter);
			itemFilter = null;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens the search for app users on the server with the given text.
	 */
	final void startSearch(String query) {
		context.startActivity(new Intent(context, UserSearchActivity.class).putExtra("query", query));
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		ContactListItem item = (ContactListItem) adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		item.getSecondaryActions().onCreateContextMenu(item, menu);
	}

	final boolean onContextItemSelected(MenuItem menuItem) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).position;
		ContactListItem item = (ContactListItem) adapter.getItem(position);
		return item.getSecondaryActions().onContextItemSelected(item, position, menuItem);
	}
}
