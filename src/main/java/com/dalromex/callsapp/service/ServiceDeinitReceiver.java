package com.dalromex.callsapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the service's DEINIT after the "delay" (ms) that the SERVICE_DEINIT broadcast carries.
 */
final class ServiceDeinitReceiver extends BroadcastReceiver {

	final SipService service;

	ServiceDeinitReceiver(SipService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		SipService.access$2100(service, intent.getIntExtra("delay", 0));
	}
}
