/*
 * Forwards a click on a contact row's container to the row's image view, so tapping anywhere in
 * the container opens the same actions popup.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;
import android.widget.ImageView;

final class ContactIconClickListener implements android.view.View.OnClickListener {
	final RegularContactEntry item;
	final ImageView iconView;

	ContactIconClickListener(RegularContactEntry regularcontactentry, ImageView iconView) {
		item = regularcontactentry;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		iconView.performClick();
	}
}
