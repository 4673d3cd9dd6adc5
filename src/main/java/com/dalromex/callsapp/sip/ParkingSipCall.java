/*
 * A SipCall that picks up a parked call. It starts in state 2 and ends itself through
 * ParkingTimeoutTask unless accepted within 30 seconds. Accepting cancels that timer, refreshes
 * contacts, and dials the fixed user "9999" on the original host through the SIP service with
 * parkingId, storing the returned id as the call id. Ending the call also refreshes contacts and
 * cancels the timer.
 */
package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Timer;

public class ParkingSipCall extends SipCall
{
	private String parkingId;
	private Timer timeout;
	
	public ParkingSipCall(SipUri uri, String parkingId, boolean video)
	{
		super(uri, 0, video);
		
		this.parkingId = parkingId;
		
		updateState(2);
		
		timeout = new Timer();
		
		// Fires once after 30000 ms; the task calls endCall, which cancels this timer.
		timeout.schedule(new ParkingTimeoutTask(this), 30000);
	}
	
	/**
	 * Sets the field to null after cancel, so later calls from endCall or acceptCall do nothing.
	 */
	private void cancelTimeout()
	{
		if(timeout != null)
		{
			timeout.cancel();
			timeout = null;
		}
	}
	
	@Override
	public final void endCall() throws CallException
	{		
		super.endCall();
		
		Logger.debug("ParkingSipCall end");
        VippieApplication.getSipManager().getContactsManager().reset();
		VippieApplication.getSipManager().getContactsManager().refresh();
		
		cancelTimeout();
	}
	
	@Override
	public final void acceptCall(boolean withVideo) throws CallException
	{
		// Cancelled first so the timeout cannot end the call while it is being accepted.
		cancelTimeout();
		
		Logger.debug("ParkingSipCall accept");
		
		VippieApplication.getSipManager().getContactsManager().reset();
        VippieApplication.getSipManager().getContactsManager().refresh();
		
		int id = 0;
		
		try
		{
			Logger.debug("ParkingSipCall: what is null ?: getUri().getFullString(): " + getUri().getFullString() + " getService() " + SipManager.getService());
			
			SipUri uri = getUri();
			
			// Same host, display name and parameters as the parked call, but with the user part
			// replaced by "9999".
			SipUri dialUri = SipUri.create("9999", uri.getHost(), uri.getDisplayName(), uri.getParameters());
			
			id = SipManager.getService().addAccountWithPassword(dialUri.getFullString(), withVideo, parkingId);
			setCallId(id);	
		}
		catch(Exception e)
		{
			throw new CallException(e);
		}
		
		// A negative id from the service counts as failure; setCallId has already stored it by
		// then.
		if(id < 0)
		{
			throw new CallException("PJSipCall: id < 0");
		}
		
	}
	
	@Override
	protected final boolean isParkingCall()
	{
		return true;
	}
	
	@Override
	public String toString()
	{
		return String.format("ParkingCall uri:%s id: %d state: %d", getUri(), getId(), getState());
	}
}
