package com.dalromex.callsapp.service;

import com.jalvatra.util.Logger;

/**
 * Logs an uncaught exception and releases the SIP stack before the previous handler takes over.
 */
final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	final SipService service;
	final Thread.UncaughtExceptionHandler previous;

	UncaughtHandler(SipService service, Thread.UncaughtExceptionHandler previous) {
		this.service = service;
		this.previous = previous;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		Logger.fatal("SipService: uncaught exception in " + thread.getName(), e);
		service.deinit();
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
