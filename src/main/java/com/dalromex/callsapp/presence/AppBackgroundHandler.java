/*
 * Switches the buddy-presence subscription on and off as the app moves between foreground and
 * background. register() sets active and installs ForegroundListener as the application's
 * foreground callback. After that, a move to foreground cancels any pending unsubscribe alarm and
 * asks RlmiPresenceManager to subscribe. A move to background arms a 3-second wake-up alarm whose
 * broadcast reaches UnsubscribeTimerReceiver, which unsubscribes and briefly holds the CPU wake
 * lock. unregister() reverses register(), cancels the alarm and releases that lock.
 */
package com.dalromex.callsapp.presence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dalromex.callsapp.BooleanCallback;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.CpuWakeLock;
import com.jalvatra.util.Logger;

import java.util.Calendar;

/**
 * We subscribe to presence of our buddies when application is in foreground
 * When application moves to background we stop receiving presence.
 */
public final class AppBackgroundHandler {
	/**
	 * Used both as the alarm intent's action and as the receiver's filter action, so the two must
	 * stay equal for the timer broadcast to be delivered.
	 */
	public static final String TAG = UnsubscribeTimerReceiver.class.getName();

	RlmiPresenceManager presenceManager;

	private final UnsubscribeTimerReceiver receiver = new UnsubscribeTimerReceiver(this);

	/* variable for receiving callback in one place determines sending to server presence subscribe/unsubscribe */
	BooleanCallback listener = new ForegroundListener(this);

	CpuWakeLock service;

	private Context context;

	private AlarmManager alarmManager;

	private PendingIntent pendingUnsubscribeIntent;

	/**
	 * Read by ForegroundListener, which ignores visibility events unless register() has run and
	 * unregister() has not.
	 */
	boolean active;

	public AppBackgroundHandler(Context context, RlmiPresenceManager sipPresenceManager) {
		this.presenceManager = sipPresenceManager;
		this.active = false;
		this.context = context;
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.service = new CpuWakeLock(context);
	}

	/**
	 * Method invoked callbacks on foreground event
	 */
	synchronized final void onAppForeground() {
		cancelUnsubscribeTimer();
		subscribe();
	}

	/*
	 * Called when we move to foreground/runnint/visible
	 */
	private synchronized void subscribe() {
		Logger.debug("AppBackgroundHandler subscribing...");
		presenceManager.subscribeResourceList();
	}

	/**
	 * Any earlier alarm is cancelled first, so repeated background events restart the 3-second
	 * countdown instead of stacking alarms.
	 */
	final synchronized void startUnsubscribeTimer() {
		cancelUnsubscribeTimer();

		if (pendingUnsubscribeIntent == null) {
			try {
				final long interval = 3000;
				Logger.debug(String.format("AppBackgroundHandler unsubscribe will occur in %d ms", interval));

				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MILLISECOND, (int) interval);

				Intent i = new Intent(TAG);
				i.setPackage(context.getPackageName());
				// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast
				// for the same intent.
				PendingIntent unsubscribeIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_CANCEL_CURRENT);

				// RTC_WAKEUP fires at wall-clock time now plus 3000 ms and wakes the device if it
				// is asleep.
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), unsubscribeIntent);
				pendingUnsubscribeIntent = unsubscribeIntent;
			} catch (Exception ex) {
				Logger.warn("AppBackgroundHandler start timer error: " + ex);
				// On failure no alarm is recorded, so a later call arms a new one.
				pendingUnsubscribeIntent = null;
			}		
		} else {
			Logger.warn("AppBackgroundHandler unsubscribe timer start interrupted - already started");
		}
	}

	private void cancelUnsubscribeTimer() {
		if (pendingUnsubscribeIntent != null) {
			try {
				alarmManager.cancel(pendingUnsubscribeIntent);
			} catch (Exception ex) {
				Logger.warn("AppBackgroundHandler cancel alarm intent error: " + ex);
			}
			// Cleared even when cancel throws, so the next start can arm a fresh alarm.
			pendingUnsubscribeIntent = null;
			Logger.debug("AppBackgroundHandler current unsubscribe timer cancelled");
		}
	}

	public final void register() {
		active = true;
		VippieApplication.setForegroundListener(listener);
		try {
			IntentFilter filter = new IntentFilter(TAG);
			// From API 33 the receiver is registered as not exported, so only broadcasts from
			// within the app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
		} catch (Exception ex) {
			Logger.warn("ApplicationBackgroundSubscribeHandler registering receiver error: " + ex);
		}
	}

	public final void unregister() {
		active = false;
		cancelUnsubscribeTimer();
		VippieApplication.setForegroundListener(null);
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception ex) {
			Logger.warn("ApplicationBackgroundSubscribeHandler unregistering receiver error: " + ex);
		}
		// Releases the wake lock that the timer receiver may have acquired.
		service.release();
	}

	public static boolean isForeground() {
		return VippieApplication.isForeground();
	}
}
