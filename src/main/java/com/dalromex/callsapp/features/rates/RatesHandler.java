/*
 * Handler subclass that keeps a reference to its RatesLoader; the default constructor binds it to
 * the creating thread's looper.
 */
package com.dalromex.callsapp.features.rates;

import android.os.Handler;

final class RatesHandler extends Handler {
	
	final RatesLoader activity;
	

	RatesHandler(RatesLoader activity) {
		this.activity = activity;		
	}
}
