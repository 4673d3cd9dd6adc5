/*
 * On the first server version report it fetches offline SMS and voicemail messages, then passes
 * the version to the base class. stop clears the flag so that the next session fetches again.
 */
package com.dalromex.callsapp.sip;

import com.jalvatra.sip.Account;
import com.jalvatra.sip.BaseSiplinkManager;
import com.jalvatra.sip.ServerVersion;
import com.jalvatra.util.Logger;

public final class SiplinkManager extends BaseSiplinkManager
{			
	private boolean messagesFetched;
	
	@Override
	protected final void start(Account account)
	{
		super.start(account);	
	}
	
	@Override
	protected final void stop()
	{
		messagesFetched = false;
		super.stop();
	}
	
	@Override
	protected final void onServerVersion(ServerVersion version)
	{
		if(!messagesFetched)
		{
			// Each fetch has its own try, so a failure in the offline fetch does not skip the
			// voicemail fetch.
			try
			{
				Logger.debug("SiplinkManager: call get offline sms messages");
				fetchOfflineMessages();
			}
			catch(Exception e)
			{
				Logger.debug(e);
			}
			
			try
			{
				Logger.debug("SiplinkManager: call get voicemail messages");
				fetchVoicemailMessages();
			}
			catch(Exception e)
			{
				Logger.debug(e);
			}
			
		}
		
		// Set even when a fetch threw, so failed fetches are not retried until stop clears the
		// flag.
		messagesFetched = true;
		super.onServerVersion(version);
	}
}
