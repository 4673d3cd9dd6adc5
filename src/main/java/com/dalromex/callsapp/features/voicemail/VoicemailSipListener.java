/*
 * Forwards message-change notifications to the voicemail screen by sending message 0 to its
 * handler after 2 seconds, which refreshes the counts. Notifications that messages were cleared
 * are ignored.
 */
package com.dalromex.callsapp.features.voicemail;

import com.jalvatra.sip.MessageListener;

final class VoicemailSipListener implements MessageListener {

	final MainVoicemailActivity activity;
	
	VoicemailSipListener(MainVoicemailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessagesChanged() {
		// notify handler with 2s delay
		activity.handler.sendEmptyMessageDelayed(0, 2000);
	}
	
	@Override
	public final void onMessagesCleared() {
		// do nothing
	}
}
