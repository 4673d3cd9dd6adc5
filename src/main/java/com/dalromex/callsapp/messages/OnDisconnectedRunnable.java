/*
 * When run after unsubscribing, clears the activity's thread list through its connection listener.
 */
package com.dalromex.callsapp.messages;

final class OnDisconnectedRunnable implements Runnable
{
	final ConnectionStateListener listener;
	OnDisconnectedRunnable(ConnectionStateListener theListener)
	{
		listener = theListener;
	}

	@Override
	public final void run()
	{
		listener.activity.threadsList.clearThreads();
	}
}
