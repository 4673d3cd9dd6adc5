/*
 * Unmodifiable pair of a country name and an already formatted rate text, shown as one row by
 * RateListAdapter.
 */
package com.dalromex.callsapp.features.rates;

public final class RateEntry {
	
	private String country;
	private String rate;

	public RateEntry(String country, String rate) {
		this.country = country;
		this.rate = rate;
	}
	
	public final String getCountry() {
		return this.country;
	}
	
	public final String getRate() {
		return this.rate;
	}
}
