/*
 * Holds the call and SMS rate lists of one response; the getters return the live lists, which the
 * fetch thread fills in place.
 */
package com.dalromex.callsapp.features.rates;

import java.util.ArrayList;

public final class RatesData {

	ArrayList callRates = new ArrayList();

	ArrayList smsRates = new ArrayList();

	public final ArrayList getCallRates() {
		return this.callRates;
	}
	
	public final ArrayList getSmsRates() {
		return this.smsRates;
	}
}
