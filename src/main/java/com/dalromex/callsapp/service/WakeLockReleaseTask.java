/*
 * Timer task that passes itself to CpuWakeLock.onReleaseTimer, which acts only if this is still
 * the current release task.
 */
package com.dalromex.callsapp.service;

import java.util.TimerTask;

final class WakeLockReleaseTask extends TimerTask {
	final CpuWakeLock wakeLock;
	
	WakeLockReleaseTask(CpuWakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}


	@Override
	public final void run() {
		wakeLock.onReleaseTimer(this);
	}
}
