package com.dalromex.callsapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's requests on its thread: 1 INIT, 2 DEINIT, 3 FINISH (stops the service).
 */
final class ServiceHandler extends Handler {

	final SipService service;

	ServiceHandler(SipService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				SipService.access$2000(service);
				break;
			case 2:
				service.deinit();
				break;
			case 3:
				service.stopSelf();
				break;
		}
	}
}
