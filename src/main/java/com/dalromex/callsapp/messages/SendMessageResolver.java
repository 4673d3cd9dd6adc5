/*
 * Sends a new text message to the activity's current address. resolve keeps the text and runs the
 * address check. onFirst builds a message with the activity's login and sends the header followed
 * by the text, tagged with the message's confirmation id; onSecond only logs.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.messaging.ChatContact;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class SendMessageResolver implements ValueListener
{

	private String number;
	private final AddressUtils resolver;
	SendMessageResolver(MessagesActivity activity) {
		this.activity = activity;
		this.resolver = new AddressUtils();
	}

	final MessagesActivity activity;

	public final synchronized void resolve(String message){
		// Stored first because onFirst, called from within resolveAddress, reads it.
		this.number = message;
		String address = activity.addressWithScheme(activity.address);
		AddressUtils.resolveAddress(address, this);
	}

	@Override
	public final void onFirst(String address){
		SipUri.parse(address);
		String myLogin = activity.getLogin();
		
		// Create message
		ChatContact m = MessageFactory.createMessage(activity.address, 
				number,
				myLogin,
				ChatContact.buildHeader(""));

		// A null message from the factory means nothing is sent and nothing is logged.
		if( m != null )
		{
			Logger.info(String.format("Sending message to: %s", address));
			
			// Exceptions from sending are caught and logged, so they never reach the caller of
			// resolve.
			try
			{
				// Send a text message
				boolean result = activity.sendTextMessage(m.getHeader() +number, m.getConfirmationId());
				Logger.info(String.format("SIP message sent: %b", result));
			}
			catch (Exception e)
			{
				Logger.error("Error while sending message: " + e);
			}
		}
	}

	@Override
	public final void onSecond(String address){
		Logger.warn("MessagesActivity - unresolved address: " + address);
	}
}
