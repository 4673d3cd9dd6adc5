/*
 * Keeps the latest snapshot of calls and the active call from the calls manager. Each change
 * callback is reposted as a StateHolderUpdateTask that writes the fields, calls onCallsUpdated
 * once and wakes threads waiting on lock.
 */
package com.dalromex.callsapp.sip;

import android.os.Handler;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsListener;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.CallsManagerException;

public class CallsStateHolder extends CallsListener {

	Call[] calls;
	Call activeCall;
	/**
	 * Built without a Looper argument, so tasks run on the thread that constructed the holder,
	 * which must have a Looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Set by the first update task; later snapshots still overwrite the fields but trigger no
	 * callback or notification.
	 */
	boolean notified = false;
	final Object lock = new Object();

	@Override
	public final void onCallsChanged(final Call[] calls, final Call activeCall) {
		this.handler.post(new StateHolderUpdateTask(this, calls, activeCall));
	}
	
	public final Call getActiveCall() {
		return this.activeCall;
	}
	
	/** Handle in derived classes. **/
	protected void onCallsUpdated(final Call[] calls, final Call activeCall) { } 
	
	public final void setRegistered(final boolean isRegistered) {
		final CallsManager callsManager = VippieApplication.getSipManager().getCallsManager();
		if(isRegistered) {
			callsManager.addListener(this);
		} else {
			callsManager.removeListener(this);
		}
	}
	
	public final void unregister() throws CallsManagerException {
		VippieApplication.getSipManager().getCallsManager().requestCallsState(this);
	}
	
}
