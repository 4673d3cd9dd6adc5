/*
 * On the UI thread, gives the call and SMS rate lists to the recharge activity's adapters. It
 * hides each section view whose adapter is now empty, shows it otherwise, then posts a scroll. An
 * empty RatesData from a failed fetch hides both sections.
 */
package com.dalromex.callsapp.features.recharge;

import android.view.View;

import com.dalromex.callsapp.features.rates.RatesData;

final class RechargeRatesRunnable implements Runnable {
	
	final RechargeRatesListener listener;
	final RatesData rates;
	
	RechargeRatesRunnable(RechargeRatesListener listener, RatesData rates) {
		this.listener = listener;
		this.rates = rates;
	}
	
	public final void run() {
		RechargeActivity activity = listener.activity;
		activity.callRatesAdapter.setRates(this.rates.getCallRates());
		activity.callRatesAdapter.notifyDataSetChanged();

		activity.smsRatesAdapter.setRates(this.rates.getSmsRates());
		activity.smsRatesAdapter.notifyDataSetChanged();
		
		// Checked after setRates so visibility reflects the new lists, not the old ones.
		if (activity.callRatesAdapter.isEmpty()) {
			activity.callRatesList.setVisibility(View.GONE);
		} else {
			activity.callRatesList.setVisibility(View.VISIBLE);
		}
		if (activity.smsRatesAdapter.isEmpty()) {
			activity.smsRatesList.setVisibility(View.GONE);
		} else {
			activity.smsRatesList.setVisibility(View.VISIBLE);
		}
			
			
		// Posted rather than run directly, so the scroll runs as a later message after this
		// update.
		activity.handler.post(new RechargeScrollRunnable(activity));
		
	}
}
