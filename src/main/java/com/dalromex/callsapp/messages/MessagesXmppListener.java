package com.dalromex.callsapp.messages;

/**
 * XMPP event callback.
 */
final class MessagesXmppListener implements
		com.dalromex.callsapp.service.xmpp.XmppEventListener {

	/**
	 * Holds the activity only and overrides no events.
	 */
	MessagesXmppListener(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

}
