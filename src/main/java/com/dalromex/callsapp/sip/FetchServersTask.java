/*
 * Runs on its own thread, asks the SipServersManager to load the server list from the web, and
 * hands the Boolean result to its callback.
 */
package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.network.CallbackThread;

final class FetchServersTask extends CallbackThread
{				
		final SipServersManager manager;
	
		FetchServersTask(SipServersManager manager)
		{
			this.manager = manager;
		}

		@Override
		public final void run()
		{
			Boolean result = this.manager.loadServersFromWeb();
			
			// startServerFetch sets the callback to a ServerListCallback before starting this
			// thread.
			callback.onComplete(result);
		}
}
