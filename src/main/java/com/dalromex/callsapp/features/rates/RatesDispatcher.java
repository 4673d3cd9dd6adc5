/*
 * Called on the fetch thread; posts a RatesDelivery to the activity's handler so adapters and
 * views are touched only on the UI thread.
 */
package com.dalromex.callsapp.features.rates;

final class RatesDispatcher implements RatesListener {
	
	final RatesActivity activity;
	

	RatesDispatcher(RatesActivity activity) {
		this.activity = activity;
	}
	

	public final void onRatesLoaded(RatesData data) {
		activity.handler.post(new RatesDelivery(this, data));
	}
}
