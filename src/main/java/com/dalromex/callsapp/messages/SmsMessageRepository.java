/*
 * Binds the shared repository logic to the messages table, message type 0 and the sip: address
 * prefix.
 */
package com.dalromex.callsapp.messages;

public final class SmsMessageRepository extends MessageRepository
{
	@Override
	protected final String getTableName()
	{
		return "messages";
	}

	@Override
	protected final int getType()
	{
		return 0;
	}

	@Override
	protected final String getProtocol()
	{
		return "sip";
	}
}
