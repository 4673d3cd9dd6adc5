/*
 * Receives loaded rates on the fetch thread and posts a RechargeRatesRunnable to the recharge
 * activity's handler, so the adapters and views change only on the UI thread.
 */
package com.dalromex.callsapp.features.recharge;

import com.dalromex.callsapp.features.rates.RatesData;
import com.dalromex.callsapp.features.rates.RatesListener;

final class RechargeRatesListener implements RatesListener {
	
	final RechargeActivity activity;

	RechargeRatesListener(RechargeActivity activity) {
		this.activity = activity;		
	}
	
	public final void onRatesLoaded(RatesData data) {
		activity.handler.post(new RechargeRatesRunnable(this, data));
	}
}
