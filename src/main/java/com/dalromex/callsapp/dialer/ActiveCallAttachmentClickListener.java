/*
 * Opens the attachment screen of the messaging UI for whoever is on the active call. The extras
 * carry the display name, the converted address and the URI user, plus the EXTRA_ATTACHMENT flag
 * set to true.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.messages.MessagesActivityAttachmentsCalling;
import com.jalvatra.messaging.AddressConverter;
import com.jalvatra.util.Uri;

final class ActiveCallAttachmentClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;

	ActiveCallAttachmentClickListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		Activity activity = owner.activity;
		// The call is read when the button is clicked, not when the listener is bound, so the
		// extras describe the current active call.
		Uri uri = owner.getActiveCall().getUri();
		Intent intent = new Intent(activity, MessagesActivityAttachmentsCalling.class);
		MessagesActivity.putAddressExtra(intent, uri.getDisplayName());
		MessagesActivity.putAddressExtra(intent, AddressConverter.toAddress(uri));
		MessagesActivity.putLoginExtra(intent, uri.getUser());
		intent.putExtra("EXTRA_ATTACHMENT", true);
		owner.activity.startActivity(intent);
	}
}
