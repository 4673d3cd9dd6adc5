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
	public final void onConnected()
	{
		activity.handler.post(new OnConnectedRunnable(this));
	}

	@Override
	public final void onDisconnected()
	{
		activity.handler.post(new OnDisconnectedRunnable(this));
	}

	@Override
	public final void onIncomingMessage(SipUri from, String body)
	{
	}
}
