/*
 * Ties an XMPP event listener to the threads activity; it overrides nothing and only keeps the
 * activity reference.
 */
package com.dalromex.callsapp.messages;

import com.dalromex.callsapp.service.xmpp.XmppEventListener;

final class XmppConnectionCallback implements XmppEventListener
{
	final MsgThreadsActivity activity;
	XmppConnectionCallback(MsgThreadsActivity theActivity)
	{
		activity = theActivity;
	}
}
