/*
 * Turns SIP subscription events into runnables posted to the activity's handler, so both
 * subscribing and unsubscribing clear the thread list on the handler's thread. Presence changes
 * are ignored.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;

final class ConnectionStateListener implements SipEventCallbacks
{
	final MsgThreadsActivity activity;
	ConnectionStateListener(MsgThreadsActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final void onSubscribed()
	{
		activity.handler.post(new OnConnectedRunnable(this));
	}

	@Override
	public final void onUnsubscribed()
	{
		activity.handler.post(new OnDisconnectedRunnable(this));
	}

	@Override
	public final void onPresenceChanged(SipUri from, String body)
	{
	}
}
