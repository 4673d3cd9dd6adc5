/*
 * Links SipManager to the SIP service. On connect it stores the binder's interface in the static
 * SipManager.service, then calls onOpen and onConnected in that order; on disconnect it closes the
 * manager.
 */
package com.dalromex.callsapp.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalromex.callsapp.service.Stub;
import com.jalvatra.util.Logger;

final class SipServiceConnection implements ServiceConnection
{
	final SipManager manager;
	
	SipServiceConnection(SipManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		Logger.warn("ISipService: Disconnected");
		manager.close();
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		Logger.info("ISipService: Connected");
		// Assigned first so it is already set when onOpen and onConnected run.
		SipManager.service = Stub.asInterface(binder);
		manager.onOpen();
		manager.onConnected();
	}
}
