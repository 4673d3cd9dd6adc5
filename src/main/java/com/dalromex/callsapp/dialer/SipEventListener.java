package com.dalromex.callsapp.dialer;

import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;

/**
 * Reloads the contact list from file when registration is lost or a call ends.
 */
final class SipEventListener implements SipEventCallbacks {

    final DialerActivity activity;

    SipEventListener(DialerActivity activity) {
    	this.activity = activity;
    }

	@Override 
	public final void onIncomingUri(SipUri from, String name) {}

	@Override
	public final void onRegistrationLost() {
		activity.initContactsFromFile();
	}

	@Override
	public final void onCallEnded() {
		activity.initContactsFromFile();
	}
}
