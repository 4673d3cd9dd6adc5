package com.dalromex.callsapp.service;

import android.content.Intent;

/**
 * Sends the service's state broadcast from the service thread.
 */
final class BroadcastRunnable implements Runnable {

	final SipService service;
	final String action;

	BroadcastRunnable(SipService service, String action) {
		this.service = service;
		this.action = action;
	}

	@Override
	public final void run() {
		service.sendBroadcast(new Intent(action));
	}
}
