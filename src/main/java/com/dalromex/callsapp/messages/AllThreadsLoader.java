/*
 * Loads the threads of every type in MsgThreadsActivity's default filter on a background thread
 * and attaches a contact to each thread. It then hands all groups to the handler in one message
 * with what-code 1. The handler must be set before start(), or the results are dropped.
 */
package com.dalromex.callsapp.messages;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

final class AllThreadsLoader extends Thread
{
	private Handler handler;

	public final void setHandler(Handler targetHandler)
	{
		handler = targetHandler;
	}

	@Override
	public final void run()
	{
		// Keyed by message type, so the receiver can read each group back with keyAt.
		SparseArray messages = new SparseArray(4);
		for (int type : MsgThreadsActivity.getDefaultFilter())
		{
			Vector threads = loadThreads(type);
			messages.put(type, threads);
		}

		// send update
		Handler theHandler = handler;
		if (theHandler != null)
		{
			Message msg = theHandler.obtainMessage(1, messages);
			theHandler.sendMessage(msg);
		}
	}

	/**
	 * Fetches one type's threads from the message store and resolves each thread's address to a
	 * contact. A null result from the store is returned untouched.
	 */
	private static Vector loadThreads(int type)
	{
		Vector messages = VippieApplication.getMessageStore().getThreads(type);
		if (messages != null)
		{
			int iLimit = messages.size();
			for (int i = 0; i < iLimit; ++i)
			{
				MessageThread msg = (MessageThread) messages.elementAt(i);
				msg.setContact(VippieApplication.getContactsManager().findByNumber(msg.getAddress(), true));
			}
		}
		return messages;
	}
}
