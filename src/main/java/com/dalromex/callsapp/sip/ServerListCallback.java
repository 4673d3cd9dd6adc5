/*
 * Takes the fetch result from FetchServersTask, stores it in the manager's serversAvailable flag,
 * and on success has the manager check whether the account's server has changed.
 */
package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.network.BooleanCallback;

final class ServerListCallback implements BooleanCallback
{
	final SipServersManager manager;
	
	ServerListCallback(SipServersManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void onComplete(Boolean success)
	{
		manager.serversAvailable = success;
		if (manager.serversAvailable)
		{
			manager.checkServerChange();
		}
	}
}
