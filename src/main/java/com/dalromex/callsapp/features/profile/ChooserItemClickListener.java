package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;

import java.util.List;

/**
 * Starts the chosen crop app; its crop comes back with request code 2.
 */
final class ChooserItemClickListener implements DialogInterface.OnClickListener {
	final MyProfileActivity activity;
	final List<ChooserItem> items;

	ChooserItemClickListener(MyProfileActivity activity, List<ChooserItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(items.get(which).intent, 2);
	}
}
