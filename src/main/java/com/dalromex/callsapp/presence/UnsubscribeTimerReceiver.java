package com.dalromex.callsapp.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * On timer event - after interval set in {@link AppBackgroundHandler#startUnsubscribeTimer} this Receiver unsubscribes from presence and holds a wake lock for a short while
 */
class UnsubscribeTimerReceiver extends BroadcastReceiver {
	final AppBackgroundHandler owner;

	UnsubscribeTimerReceiver(AppBackgroundHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Logger.debug("AppBackgroundHandler unsubscribing...");
		// Unsubscribing is queued on the manager's executor. The 10 s wake lock gives that task
		// time to run before the device sleeps again.
		owner.presenceManager.unsubscribeResourceList();
		owner.service.acquire(TimeUnit.SECONDS.toMillis(10));
	}
}
