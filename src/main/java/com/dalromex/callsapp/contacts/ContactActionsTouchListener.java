/*
 * Closes the contact actions popup when a touch lands outside it. It returns false for every
 * event, outside or not, so the popup's own touch handling still runs.
 */
package com.dalromex.callsapp.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class ContactActionsTouchListener implements android.view.View.OnTouchListener {
	final RegularContactEntry item;
	final PopupWindow popup;

	ContactActionsTouchListener(RegularContactEntry item, PopupWindow popup) {
		this.item = item;
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
		}
		return false;
	}
}
