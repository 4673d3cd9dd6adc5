package com.dalromex.callsapp.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Makes loopers for background handlers, each on a thread of its own.
 */
public final class LooperFactory {

	public final Looper createLooper() {
		HandlerThread thread = new HandlerThread("LooperFactory");
		thread.start();
		return thread.getLooper();
	}
}
