/*
 * Subclass of XmppBaseFeature that only keeps a reference to a messages activity.
 */
package com.dalromex.callsapp.messages;

/**
 * Xmpp contact handler.
 */
final class XmppContactHandler extends
		com.dalromex.callsapp.service.xmpp.XmppBaseFeature {
	XmppContactHandler(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;
}
