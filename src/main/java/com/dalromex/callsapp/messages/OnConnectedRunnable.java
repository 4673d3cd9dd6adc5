/*
 * When run, clears the activity's thread list, which it reaches through its connection listener.
 */
package com.dalromex.callsapp.messages;

final class OnConnectedRunnable implements Runnable
{
	final ConnectionStateListener listener;
	OnConnectedRunnable(ConnectionStateListener theListener)
	{
		listener = theListener;
	}

	@Override
	public final void run()
	{
		listener.activity.threadsList.clearThreads();
	}
}
