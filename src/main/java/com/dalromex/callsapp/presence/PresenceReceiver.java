/*
 * Receives the manager's presence and NOTIFY broadcasts. The two action checks are independent: a
 * presence intent is only logged, while a NOTIFY body is handed to the executor as a
 * PresenceNotifyTask for parsing.
 */
package com.dalromex.callsapp.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class PresenceReceiver extends BroadcastReceiver {
	final RlmiPresenceManager manager;
	
	PresenceReceiver(RlmiPresenceManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		final String action = intent.getAction();
		
		if (RlmiPresenceManager.ACTION_PRESENCE.equals(action)) {
			Logger.debug("RlmiPresenceManager: handling receivedPresence");
			final String uri = intent.getStringExtra("EXTRA_URI");
			// Falls back to 3 when the intent carries no status extra.
			final int presence = intent.getIntExtra("EXTRA_STATUS", 3);
			final String status = intent.getStringExtra("EXTRA_STATUS_INFO");

			final SipUri parsed = SipUri.parse(uri);
			
			Logger.info(String.format("SipPresenceManager - presence received uri: %s presence: %d status: %s", new Object[] { parsed.getFullString(), Integer.valueOf(presence), status }));
		
			parsed.getUser();
		}
		
		if (RlmiPresenceManager.ACTION_NOTIFY.equals(action)) {
			Logger.debug("RlmiPresenceManager: handling receivedNotify");
			final String body = intent.getStringExtra(RlmiPresenceManager.EXTRA_CONTENT);
			
			// An intent without a body is dropped; parsing happens off this receiver's thread on
			// the manager's executor.
			if (body != null) {
				manager.submitTask(new PresenceNotifyTask(manager, body));
			}
		}		
	}
}
