package com.dalromex.callsapp.service;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.jalvatra.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one partial wake lock with a timer that releases it after the timeout if release() has not
 * been called.
 */
public final class CpuWakeLock {
	private Context context;
	
	public CpuWakeLock(Context context) {
		this.context = context;
	}
	
	/**
	 * CPU wake lock
	 */
	private WakeLock wakeLock;
	
	private Timer releaseTimer;
	private TimerTask releaseTask;
	
	/**
	 * Acquires CPU wake lock - this is independent from screen - wake lock ensures that CPU will not suspend even when screen is off
	 */
	public final synchronized void acquire(long timeout) {

		Logger.verbose(String.format("CpuWakeLock acquiring for %d ms...", timeout));

		try {
			// The wake lock is created lazily and reused until release() fully drops it.
			if(wakeLock == null) {
				Logger.verbose("CpuWakeLock initializing");
				PowerManager powerManager =  (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Vippie");
			}
			// Each acquire adds one reference, and the release timer is restarted every time.
			wakeLock.acquire();
			Logger.debug("CpuWakeLock acquired");
			scheduleRelease(timeout);
		} catch (Exception e) {
			Logger.warn("CpuWakeLock error acquiring wake lock: " + e);
		}
	}
	
	/**
	 * Planing releasing of wake lock on timer if it wasn't released
	 */
	private synchronized void scheduleRelease(long timeout) {
		// Only one timer is active. The latest timeout replaces any earlier one.
		cancelReleaseTimer();

		Logger.verbose("CpuWakeLock scheduling relase timer...");
		releaseTimer = new Timer();
		releaseTask = new WakeLockReleaseTask(this);
		
		try {
			// A negative timeout throws here, and the timer is then cleared while the lock stays
			// held.
			releaseTimer.schedule(releaseTask, timeout);
			Logger.debug(String.format("CpuWakeLock relase timer scheduled for %d ms", timeout));
		} catch (Exception e) {
			Logger.warn("CpuWakeLock release timer schedule error: " + e);
			// Leaves no timer in place while the lock stays held.
			clearTimer();
		}
	}
	
	private synchronized void cancelReleaseTimer() {
		Logger.verbose("CpuWakeLock cancelling relase timer");
		if(releaseTimer != null) {
			try {
				releaseTimer.cancel();
				Logger.debug("CpuWakeLock relase timer cancelled");
			} catch (Exception e) {
				Logger.warn("CpuWakeLock relase timer cancel error: " + e);
			}
			clearTimer();
		} else {
			Logger.verbose("CpuWakeLock no relase timer scheduled");
		}
	}
	
	private void clearTimer() {
		releaseTimer = null;
		releaseTask = null;
	}
	
	protected synchronized void onReleaseTimer(TimerTask task) {
		// A task from a cancelled timer that fires anyway is ignored, because it no longer matches
		// the current task.
		if(task == releaseTask) {
			Logger.verbose("CpuWakeLock relase timer launched");
			clearTimer();
			release();
		}
	}
	
	/**
	 * Releases CPU wake lock
	 */
	public final synchronized void release() {
		Logger.verbose("CpuWakeLock: releasing wake lock until ref count is zero");
		if(wakeLock != null) {
			try {	
				// Releases every reference at once. For example, three acquires lead to three
				// releases.
				while(wakeLock.isHeld()) {
					wakeLock.release();
				}
				Logger.info("CpuWakeLock: wake lock released");
			} catch (Exception e) {
				Logger.warn("CpuWakeLock error releasing wake lock: " + e);
			}
			
			//wake lock may be held in ref count mode so count released only when held() == false (false it will be when ref count will be zero
			if(!wakeLock.isHeld()) {
				wakeLock = null;
			}
			
			// An explicit release also stops the pending timeout.
			cancelReleaseTimer();
		} else {
			Logger.verbose("CpuWakeLock: no wake lock");
		}
	}
}
