/*
 * Click listener that passes the content's phone number and contact name to its listener's onCall;
 * the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushMessageCallListener implements View.OnClickListener {

	final PushMessageContent content;

	PushMessageCallListener(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		this.content.listener.onCall(this.content.phoneNumber, this.content.contactName);
	}

}
