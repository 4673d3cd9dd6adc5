/*
 * Acts as the single app-wide message store. Each call is routed by message type, 0 to the SMS
 * repository and 1 to the XMPP repository, and registered listeners are told after writes. Sent
 * messages can wait in a pending map keyed by confirmation id until confirmMessage removes them
 * and saves the outcome. Any other type value does nothing, and lookups for it return null.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageManager implements MessageStore
{
	private static MessageManager instance;
	/**
	 * Maps a confirmation id to the message awaiting its delivery confirmation. Guarded by this
	 * instance's lock.
	 */
	private final HashMap pendingMessages = new HashMap();

	private SmsMessageRepository smsRepository;
	private XmppMessageRepository xmppRepository;

	/**
	 * Copy-on-write, so listeners can be added or removed while a notification loop iterates.
	 */
	private Set listeners = new CopyOnWriteArraySet();

	public static MessageStore getInstance()
	{
		// Creates the one instance lazily under the class lock.
		synchronized (MessageManager.class)
		{
			if (instance == null) instance = new MessageManager();
		}
		return instance;
	}

	protected MessageManager()
	{
		smsRepository = new SmsMessageRepository();
		xmppRepository = new XmppMessageRepository();
	}

	@Override
	public final void addListener(MessageListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public final void removeListener(MessageListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public final synchronized ChatContact addMessage(ChatContact message, boolean addToPending)
	{
		ChatContact result = null;
		MessageRepository repository = null;

		switch (message.getType())
		{
			case 0:
				repository = smsRepository;
				break;
			case 1:
				repository = xmppRepository;
				break;
		}

		if (repository != null)
		{
			result = repository.insert(message);
			// SQLiteDatabase.insert reports -1 on failure, so pending tracking and the listener
			// notification happen only for a stored row.
			if (result.getId() >= 0)
			{
				// keep the message until its delivery confirmation arrives
				if (addToPending) addPending(result);
				notifyTypeChanged(result.getType());
			}
		}

		return result;
	}

	@Override
	public final synchronized void updateMessage(ChatContact message)
	{
		if (message != null)
		{
			switch (message.getType())
			{
				case 0:
					smsRepository.update(message);
					notifyMessageSaved(message);
					break;
				case 1:
					xmppRepository.update(message);
					notifyMessageSaved(message);
					break;
			}
		}
	}

	@Override
	public final synchronized Vector getMessagesByAddress(int messageType, String address)
	{
		Vector messages = null;
		switch (messageType)
		{
			case 0:
				messages = smsRepository.getConversation(address);
				break;
			case 1:
				messages = xmppRepository.getConversation(address);
				break;
		}
		return messages;
	}

	@Override
	public final synchronized void deleteMessage(int type, long id)
	{
		switch (type)
		{
			case 0:
				smsRepository.deleteById(id);
				notifyTypeChanged(0);
				break;
			case 1:
				xmppRepository.deleteById(id);
				notifyTypeChanged(1);
				break;
		}
	}

	@Override
	public final synchronized void deleteThread(int theType, String theAddress)
	{
		switch (theType)
		{
			case 0:
				smsRepository.deleteConversation(theAddress);
				notifyTypeChanged(0);
				break;
			case 1:
				xmppRepository.deleteConversation(theAddress);
				notifyTypeChanged(1);
				break;
		}
	}

	@Override
	public final synchronized Vector getThreads(int type)
	{
		Vector threads = null;
		switch (type)
		{
			case 0:
				threads = smsRepository.getThreads();
				break;
			case 1:
				threads = xmppRepository.getThreads();
				break;
		}
		return threads;
	}

	/**
	 * Every caller is synchronized, so listeners run on the caller's thread while this instance's
	 * lock is held.
	 */
	private void notifyTypeChanged(int messageType)
	{
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext())
		{
			MessageListener listener = (MessageListener) iterator.next();
			listener.onTypeChanged(messageType);
		}
	}

	private void notifyMessageSaved(ChatContact message)
	{
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext())
		{
			MessageListener observer = (MessageListener) iterator.next();
			observer.onMessageSaved(message);
		}
	}

	private synchronized void addPending(ChatContact message)
	{
		pendingMessages.put(message.getConfirmationId(), message);
	}

	@Override
	public final synchronized boolean isPending(ChatContact message)
	{
		return pendingMessages.containsKey(message.getConfirmationId());
	}

	/**
	 * Removes the entry under the lock but saves it outside, through updateMessage, which takes
	 * the lock again. An unknown or already confirmed id only logs a warning.
	 */
	@Override
	public final void confirmMessage(String confirmationId, boolean success)
	{
		ChatContact message;
		synchronized (this)
		{
			message = (ChatContact) pendingMessages.remove(confirmationId);
		}
		if (message != null)
		{
			message.setConfirmed(success);
			updateMessage(message);
		}
		else
		{
			Logger.warn("No message for confirmationId: " + confirmationId);
		}
	}

	/**
	 * Looks the message up in the SMS table only, marks it confirmed and delivered, then saves it
	 * so listeners get onMessageSaved.
	 */
	@Override
	public final void confirmDelivery(String confirmationId)
	{
		ChatContact message = smsRepository.findByConfirmationId(confirmationId);
		if (message != null)
		{
			message.setConfirmed(true);
			message.markDelivered();
			updateMessage(message);
		}
		else
		{
			Logger.warn("No message for vippieConfirmationId: " + confirmationId);
		}
	}
}
