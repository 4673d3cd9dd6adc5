/*
 * Turns SIP subscribe and unsubscribe events into adapter refreshes posted to the activity's
 * handler, so the list redraws on that handler's thread. Presence changes trigger nothing.
 */
package com.dalromex.callsapp.callslog;

import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.SipEventCallbacks;

/**
 * Refreshes the calls log list when SIP state callbacks arrive.
 */
final class CallsLogListener implements SipEventCallbacks {
	final CallsLogActivity activity;
	
	CallsLogListener(CallsLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSubscribed() {
		activity.handler.post(new AdapterRefreshOnStart(this));
	}

	@Override
	public void onUnsubscribed() {
		activity.handler.post(new AdapterRefreshOnStop(this));
	}
	
	@Override
	public void onPresenceChanged(SipUri remoteUri, String code) {
	}
}
