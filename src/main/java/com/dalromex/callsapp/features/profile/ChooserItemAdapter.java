package com.dalromex.callsapp.features.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the crop app chooser: each app's icon beside its label.
 */
final class ChooserItemAdapter extends ArrayAdapter<ChooserItem> {
	ChooserItemAdapter(MyProfileActivity activity, Context context, List<ChooserItem> items) {
		super(context, android.R.layout.select_dialog_item, items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		ChooserItem item = getItem(position);
		view.setText(item.label);
		int size = (int) (32 * view.getResources().getDisplayMetrics().density);
		item.icon.setBounds(0, 0, size, size);
		view.setCompoundDrawables(item.icon, null, null, null);
		return view;
	}
}
