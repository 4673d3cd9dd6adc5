package com.dalromex.callsapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

/**
 * Resumes the SIP registration when the network comes back or changes. The sticky broadcast
 * delivered at registration time is skipped, since registration is already under way then.
 */
final class ConnectionReceiver extends BroadcastReceiver {

	/**
	 * The context is the application's; onReceive gets its own.
	 */
	ConnectionReceiver(Context context) {
		super();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		boolean available = VippieApplication.isInternetAvailable();
		Logger.info("ConnectionReceiver: connectivity changed, internet available: " + available);
		if (available && VippieApplication.isAppRunning()) {
			VippieApplication.resumeRegistration();
		}
	}
}
