/*
 * Handles country picks in the rates spinner. Each pick stores the index and the dialing code
 * parsed from the item text on the activity. Every pick after the first starts a background rates
 * fetch; the first event only clears the ignore flag.
 */
package com.dalromex.callsapp.features.rates;

import android.view.View;
import android.widget.AdapterView;

final class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
	
	final RatesActivity activity;
	

	CountrySelectionListener(RatesActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemSelected(AdapterView<?> view, View arg1, int position, long arg3) {
		activity.selectedIndex = position;
		String country =  activity.countryAdapter.getItem(activity.selectedIndex).toString();
		// The code lies between "(+" and ")", so "Italy (+39)" yields "39"; the +2 skips past the
		// two matched characters.
		int countryCodeBegin = country.indexOf("(+") + 2;
		int countryCodeEnd = country.indexOf(")", countryCodeBegin);
		
		activity.selectedCountryCode = country.substring(countryCodeBegin, countryCodeEnd);
		
		if (!activity.ignoreSelection) {	
			// do not ignore any more, after first selection is gone
			
			new RatesFetchThread(activity.ratesLoader, activity.selectedCountryCode).start();
		} else {
			activity.ignoreSelection = !activity.ignoreSelection;
		}
	}
	
	public final void onNothingSelected(AdapterView<?> parent) {
		activity.selectedIndex = 0;
		activity.selectedCountryCode = "";
	}

}
