/*
 * Callback that receives parsed rates; RatesFetchThread invokes it on its background thread.
 */
package com.dalromex.callsapp.features.rates;

public interface RatesListener {

	abstract void onRatesLoaded(RatesData data);

}
