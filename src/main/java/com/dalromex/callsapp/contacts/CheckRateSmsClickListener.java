/*
 * Starts a rate lookup from the SMS column. It flips the row's SMS switcher to its second child
 * and sets the adapter's SMS flag, so later binds show resellerRate from rates, then sends the
 * check for the number.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.jalvatra.util.Logger;

final class CheckRateSmsClickListener implements View.OnClickListener {
	
	final NumberRowHolder holder;
	final NumbersAdapter adapter;
	final String number;
	
	CheckRateSmsClickListener(NumbersAdapter adapter, NumberRowHolder holder, String number) {
		this.adapter = adapter;
		this.holder = holder;
		this.number = number;
	}
	
	@Override
	public final void onClick(View v) {		
		Logger.debug("Checkrate clicked");
		holder.smsRateSwitcher.setDisplayedChild(1);
		adapter.smsRateLoaded = true;
		adapter.sendRateCheck(number);
	}
	
}
