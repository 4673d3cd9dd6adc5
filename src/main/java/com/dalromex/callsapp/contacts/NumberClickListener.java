package com.dalromex.callsapp.contacts;

import android.view.View;

/**
 * Offers to add the shown number to the phone book.
 */
final class NumberClickListener implements View.OnClickListener {
	final ContactInfoActivity activity;

	NumberClickListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.contact != null) {
			ContactInfoActivity.addPhoneNumber(activity, activity.contact.getNumber());
		}
	}
}
