/*
 * Click listener that deliberately does nothing when clicked.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class TellFriendNoOpClickListener implements View.OnClickListener {

	final TellFriendActivity activity;

	TellFriendNoOpClickListener(TellFriendActivity owner) {
		activity = owner;
	}

	public final void onClick(View v) {}
}
