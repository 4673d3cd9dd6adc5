/*
 * Runs on the UI thread to give a loaded RatesData to both rate adapters and refresh them and the
 * section titles. It then posts the scroll as a separate message, so the scroll runs after this
 * one returns.
 */
package com.dalromex.callsapp.features.rates;

final class RatesDelivery implements Runnable {
	
	final RatesDispatcher dispatcher;
	final RatesData rates;
	
	RatesDelivery(RatesDispatcher dispatcher, RatesData rates) {
		this.dispatcher = dispatcher;
		this.rates = rates;
	}
	
	public final void run() {
		RatesActivity activity = dispatcher.activity;
		activity.callRatesAdapter.setRates(this.rates.getCallRates());
		activity.callRatesAdapter.notifyDataSetChanged();
		
		activity.smsRatesAdapter.setRates(this.rates.getSmsRates());
		activity.smsRatesAdapter.notifyDataSetChanged();

		activity.updateTitleVisibility();

		activity.handler.post(new ScrollRunnable(activity));
		
	}
}
