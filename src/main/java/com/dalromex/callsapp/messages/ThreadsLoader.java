/*
 * Loads the threads of one message type on its own thread and resolves each thread's address to a
 * contact. It then sends the Vector to the handler as what-code 0, with the type in arg1. A null
 * store result is sent as it is. If no handler was set before start(), nothing is sent.
 */
package com.dalromex.callsapp.messages;

import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

final class ThreadsLoader extends Thread
{
	private int type;
	private Handler handler;

	public ThreadsLoader(int groupId)
	{
		type = groupId;
	}

	public final void setHandler(Handler targetHandler)
	{
		handler = targetHandler;
	}

	@Override
	public final void run()
	{
		int theType = type;

		Vector messages = VippieApplication.getMessageStore().getThreads(theType);
		if (messages != null)
		{
			int iLimit = messages.size();
			for (int i = 0; i < iLimit; ++i)
			{
				MessageThread msg = (MessageThread) messages.elementAt(i);
				msg.setContact(VippieApplication.getContactsManager().findByNumber(msg.getAddress(), true));
			}
		}

		// send update
		Handler theHandler = handler;
		if (theHandler != null)
		{
			Message msg = theHandler.obtainMessage(0, theType, 0, messages);
			theHandler.sendMessage(msg);
		}
	}
}
