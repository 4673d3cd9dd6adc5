/*
 * Forwards each connection-state update to the dialer activity's onDialerUpdated; the start
 * notification is ignored.
 */
package com.dalromex.callsapp.dialer;

import com.jalvatra.sip.ConnectionStateListener;

final class BaseDialerCallListener implements ConnectionStateListener {

	final BaseDialerActivity activity;

	BaseDialerCallListener(BaseDialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onUpdate() {
		activity.onDialerUpdated();
	}
}
