/*
 * Watches SIP call-state updates for the dialer tabs screen and brings the call screen forward
 * through an intent action whenever any call is present.
 */
package com.dalromex.callsapp;

import android.content.Intent;

import com.dalromex.callsapp.sip.CallsStateHolder;
import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class ActiveCallsListener extends CallsStateHolder {

	final DialerTabsActivity activity;

	ActiveCallsListener(final DialerTabsActivity activity) {
		super();

		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.sip.CallsStateHolder#onCallsUpdated(com.jalvatra.sip.Call[],
	 *                                                              com.jalvatra.sip.Call)
	 */
	@Override
	protected final void onCallsUpdated(final Call[] calls, final Call activeCall) {
		super.onCallsUpdated(calls, activeCall);

		// Any non-empty array starts the switch, even when activeCall is null. An empty array
		// leaves the screen as it is.
		if (calls.length > 0) {
			Logger.info("DialerTabsActivity detected active calls: " + activeCall);
			final Intent intent = new Intent("com.dalromex.callsapp.ACTION_SIP_OUTGOING_CALL");
			// REORDER_TO_FRONT brings an existing instance of the target activity forward instead
			// of stacking a new one, and NO_ANIMATION skips the transition.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.activity.startActivity(intent);
		}
	}
}
