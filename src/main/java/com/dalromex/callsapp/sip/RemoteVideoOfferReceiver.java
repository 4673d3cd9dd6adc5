/*
 * Receives remote video offer broadcasts and asks the manager to run a RemoteVideoOfferAction on
 * the call named by the call id extra, which is 0 if missing.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteVideoOfferReceiver extends BroadcastReceiver {
	
	final SipCallsManager mManager;

	RemoteVideoOfferReceiver(SipCallsManager manager) {
		super();
		mManager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		final int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		mManager.handleCallEvent(id, new RemoteVideoOfferAction(mManager));
	}

}
