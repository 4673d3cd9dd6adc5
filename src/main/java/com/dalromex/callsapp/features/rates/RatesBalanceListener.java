/*
 * Parses a balance string as a double and shows it with two decimals, e.g. "12.5" shows "$12.50".
 * Unparsable text is logged and shown as $0.00.
 */
package com.dalromex.callsapp.features.rates;

import com.dalromex.callsapp.features.balance.BalanceListener;
import com.jalvatra.util.Logger;

final class RatesBalanceListener implements BalanceListener {
	
	final RatesActivity activity;
	

	RatesBalanceListener(RatesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onBalanceChanged(String balance) {
		double value = 0;
		try {
			value = Double.parseDouble(balance);
		} catch (NumberFormatException e) {
			Logger.debug("Cannot parse balance:" + balance);
		}
		activity.balanceView.setText(RatesActivity.currencyFormat.format(value));

	}

}
