/*
 * XMPP feature that only keeps a reference to the holder that created it.
 */
package com.dalromex.callsapp.messages;

import com.dalromex.callsapp.service.xmpp.XmppBaseFeature;

final class XmppEventHandler extends XmppBaseFeature
{
	final XmppEventHolder owner;
	XmppEventHandler(XmppEventHolder theOwner)
	{
		owner = theOwner;
	}
}
