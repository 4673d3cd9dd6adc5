/*
 * Starts a call-rate lookup for one number when its check control is tapped. It flips the row's
 * call switcher to its second child and sets the adapter's call flag, so later binds show the
 * cached rate from rates, then sends the check.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.jalvatra.util.Logger;

final class CheckRateCallClickListener implements View.OnClickListener {
	
	final NumberRowHolder holder;
	final NumbersAdapter adapter;
	final String number;
	
	CheckRateCallClickListener(NumbersAdapter adapter, NumberRowHolder holder, String number) {
		this.adapter = adapter;
		this.holder = holder;
		this.number = number;
	}
	
	@Override
	public final void onClick(View v) {		
		Logger.debug("Checkrate clicked");
		holder.callRateSwitcher.setDisplayedChild(1);
		adapter.callRateLoaded = true;
		adapter.sendRateCheck(number);
	}
	
}
