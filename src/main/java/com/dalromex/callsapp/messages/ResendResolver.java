/*
 * Resends a stored chat message to the activity's current address. resolve keeps the message,
 * copies a non-empty login into the activity and runs the address check. onFirst then rebuilds the
 * outgoing text and sends it only while SIP is registered. onSecond only logs a warning.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.messaging.ChatContact;
import com.jalvatra.util.Logger;

import com.dalromex.callsapp.VippieApplication;

import java.util.Calendar;

final class ResendResolver implements ValueListener
{

	private final AddressUtils resolver;
	ResendResolver(MessagesActivity activity) {
		this.activity = activity;
		this.resolver = new AddressUtils();
	}

	final MessagesActivity activity;
	private ChatContact message;

	public final synchronized void resolve(ChatContact message){
		this.message = message;

		String login = message.getLogin();
		// An empty login leaves the activity's current login in place.
		if(!"".equals(login))
		{
			activity.login = login;
		}
		String address = activity.addressWithScheme(activity.address);
		AddressUtils.resolveAddress(address, this);
	}

	@Override
	public final void onFirst(String address){
		// The stored text is unescaped and then prefixed with a header built from the same
		// confirmation id, so the resent text carries the original id.
		String s = TildeEscaper.unescape(message.getText());
		String m = message.getConfirmationId();
		s = ChatContact.buildHeader(message.getConfirmationId()) + s;
		
		// This stays false when SIP is not registered, so no send is attempted and the stored
		// message is left unchanged.
		boolean result = false;
		
		
		// Check SIP registration
		if (VippieApplication.getSipManager().isRegistered())
		{
			Logger.info(String.format("Resending SIP message %s", s));

			// Send sip message
			result = activity.sendTextMessage(s, m);
			Logger.info(String.format("SIP message resent: %b", result));
		}		

		if (result)
		{
			// Only on success is the message marked sent, stamped with the current time, stored
			// in its own row and the list reloaded.
			message.setSent(true);
			message.setDate(Calendar.getInstance().getTime());
			
			activity.messageService.updateMessage(message);
		
			activity.reloadMessages();
		}
	}

	@Override
	public final void onSecond(String address){
		Logger.warn("MessagesActivity - unresolved address: " + address);
	}
}
