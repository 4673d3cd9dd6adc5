package com.dalromex.callsapp.features.checkrate;

/**
 * Told on the main thread when the rate service answers a rate check.
 */
public interface RateListener {

	public void onRateResult(RateResult result);

}
