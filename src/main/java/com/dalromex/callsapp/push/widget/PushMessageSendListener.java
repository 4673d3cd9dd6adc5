/*
 * Click listener that reads the reply field's text at the moment of the click. It logs the address
 * and display name, then passes number, name and text to onSendMessage.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

import com.jalvatra.util.Logger;

final class PushMessageSendListener implements View.OnClickListener {

	final PushMessageContent content;

	PushMessageSendListener(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		String message = this.content.replyText.getText().toString();
		Logger.info("Mesage SEND: address: " + content.phoneNumber + " displayname: " + content.contactName);
		this.content.listener.onSendMessage(this.content.phoneNumber, this.content.contactName, message);
	}

}
