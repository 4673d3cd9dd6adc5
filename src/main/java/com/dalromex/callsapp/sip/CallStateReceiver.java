/*
 * Receives call state broadcasts, reads the call id, raw state, status code and status text from
 * the extras, logs them and queues a CallStateChangeAction for that call on the manager.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

final class CallStateReceiver extends BroadcastReceiver {
	
	final SipCallsManager mManager;
	
	CallStateReceiver(SipCallsManager manager) {
		super();
		mManager = manager;		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		final int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		final int state = intent.getExtras().getInt("EXTRA_CALLSTATE");
		final int status = intent.getExtras().getInt("EXTRA_STATUS"); 
		// Unlike the int extras, which fall back to 0 when absent, this yields null if the text is
		// missing.
		final String statusInfo = intent.getExtras().getString("EXTRA_STATUS_INFO"); 
		Logger.verbose("SipCallsManager: CallstateReceiver: id="+id+" state="+state+" status="+status+" "+statusInfo);
		mManager.handleCallEvent(id, new CallStateChangeAction(mManager, state, status, statusInfo));
	}
	
}
