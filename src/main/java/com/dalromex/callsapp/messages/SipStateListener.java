/*
 * Calls the activity's updatePresence whenever a SIP subscription is made or ended.
 * Presence-change notifications are received but ignored.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;

final class SipStateListener implements SipEventCallbacks
{

	SipStateListener(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final void onSubscribed(){
		activity.updatePresence();
	}

	@Override
	public final void onUnsubscribed(){
		activity.updatePresence();
	}

	@Override
	public final void onPresenceChanged(SipUri arg1, String arg2){
	}
}
