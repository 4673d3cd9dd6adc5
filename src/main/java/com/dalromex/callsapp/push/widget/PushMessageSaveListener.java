/*
 * Click listener that passes the content's phone number and contact name to its listener's onSave;
 * the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushMessageSaveListener implements View.OnClickListener {

	final PushMessageContent content;

	PushMessageSaveListener(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		this.content.listener.onSave(this.content.phoneNumber, this.content.contactName);
	}

}
