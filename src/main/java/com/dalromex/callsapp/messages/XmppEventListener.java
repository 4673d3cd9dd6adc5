/*
 * Implements the service's XMPP event listener for a messages activity, keeping only that activity
 * reference.
 */
package com.dalromex.callsapp.messages;

/**
 * XMPP event callback.
 */
final class XmppEventListener implements
		com.dalromex.callsapp.service.xmpp.XmppEventListener {

	XmppEventListener(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

}
