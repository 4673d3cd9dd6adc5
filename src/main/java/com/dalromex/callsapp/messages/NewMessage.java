/*
 * Concrete ChatContact built from database rows by readMessage, plus two factories for messages
 * that are not yet saved.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.messaging.ChatContact;

import java.util.Date;

public final class NewMessage extends ChatContact
{
	protected NewMessage(long mId, int mType, String mAddress, String mLogin, String mBody, Date mDate, int mStatus, int mAttType, String deliveryConfId)
	{
		super(mId, mType, mAddress, mLogin, mBody, mDate, mStatus, mAttType, deliveryConfId);
	}

	/**
	 * Builds an unsaved message with id -1, type 0, status 0 and an empty confirmation id.
	 */
	public static ChatContact create(String vippieAddress, String login, String body,
									 Date receivedDate, int attType)
	{
		long id = -1;
		String confirmationId = "";
		return new NewMessage(id, 0, vippieAddress,
				login, body, receivedDate, 0, attType, confirmationId);
	}

	/**
	 * Builds an unsaved type 0 message with status 1 and the given confirmation id. Its id is set
	 * to -1, as in create.
	 */
	public static ChatContact createPending(int id, String vippieAddress,
											String login, String body, Date date, int attType, String confirmationId)
	{
		long value = -1;
		return new NewMessage(value, 0, vippieAddress,
				login, body, date, 1, attType, confirmationId);
	}

}
