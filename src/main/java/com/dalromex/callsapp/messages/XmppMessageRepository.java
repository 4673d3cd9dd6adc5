/*
 * Binds the shared repository logic to the xmpp_messages table, message type 1 and the xmpp:
 * address prefix.
 */
package com.dalromex.callsapp.messages;

public final class XmppMessageRepository extends MessageRepository
{
	@Override
	protected final String getTableName()
	{
		return "xmpp_messages";
	}

	@Override
	protected final int getType()
	{
		return 1;
	}

	@Override
	protected final String getProtocol()
	{
		return "xmpp";
	}
}
