/*
 * Reloads the dialer's contacts from file whenever a SIP subscription starts or ends; presence
 * changes are ignored.
 */
package com.dalromex.callsapp.dialer;

import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;

final class SipEventListener implements SipEventCallbacks {

    final DialerActivity activity;

    SipEventListener(DialerActivity activity) {
    	this.activity = activity;
    }

	@Override 
	public final void onPresenceChanged(SipUri from, String name) {}

	@Override
	public final void onUnsubscribed() {
		activity.initContactsFromFile();
	}

	@Override
	public final void onSubscribed() {
		activity.initContactsFromFile();
	}
}
