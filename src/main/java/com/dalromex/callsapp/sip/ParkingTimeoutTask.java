/*
 * TimerTask that ends the given parking call when its accept window runs out, and logs any
 * SipException instead of letting it escape the timer thread.
 */
package com.dalromex.callsapp.sip;

import com.jalvatra.sip.SipException;
import com.jalvatra.util.Logger;

import java.util.TimerTask;

final class ParkingTimeoutTask extends TimerTask
{
	final ParkingSipCall call;
	
	ParkingTimeoutTask(ParkingSipCall call)
	{
		this.call = call;
	}
	
	@Override
	public final void run()
	{
		try
		{
			call.endCall();
		}
		catch(SipException ex)
		{
			Logger.debug(ex);
		}
	}
}
