/*
 * Owns one XMPP event handler, created with this holder as its owner.
 */
package com.dalromex.callsapp.messages;

public final class XmppEventHolder
{
	private final XmppEventHandler handler = new XmppEventHandler(this);
}
