package com.dalromex.callsapp.dialer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactListItem;
import com.jalvatra.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialpad's contact rows: the contacts whose name matches the dialed digits as keypad keys.
 * run() reloads the contacts on the UI thread; the number field's changes refilter them.
 */
final class DialerContactsAdapter extends BaseAdapter implements Runnable, TextWatcher, AdapterView.OnItemClickListener {

	final DialerActivity activity;
	private ContactListItem[] items = new ContactListItem[0];
	private final List<ContactListItem> shown = new ArrayList<ContactListItem>();
	private String filter = "";

	DialerContactsAdapter(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.itemPool.recycleItems(items);
		Contact[] contacts = VippieApplication.getContactsManager().getAll();
		items = new ContactListItem[contacts.length];
		for (int i = 0; i < contacts.length; i++) {
			items[i] = activity.itemPool.obtainSipItem(contacts[i], activity.contactsListener);
		}
		setFilter(filter);
	}

	/**
	 * Nothing dialed shows no rows, so the dialpad is not covered by the whole address book.
	 */
	final void setFilter(String number) {
		filter = number;
		shown.clear();
		if (number.trim().length() > 0) {
			for (ContactListItem item : items) {
				if (item.applyFilter(number, false)) {
					shown.add(item);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return shown.size();
	}

	@Override
	public final ContactListItem getItem(int position) {
		return shown.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(activity, activity.getLayoutInflater(), convertView, position);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactListItem item = getItem(position);
		item.getPrimaryActions().onContactSelected(item);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		setFilter(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
