/*
 * Receives balance changes, formats them with the dialer's shared number format and posts the text
 * to the dialer's UI handler, so the button is changed on the handler's thread.
 */
package com.dalromex.callsapp.dialer;

import com.jalvatra.util.Logger;

final class DialerBalanceListener implements com.dalromex.callsapp.features.balance.BalanceListener {
	final DialerActivity dialer;
	
	DialerBalanceListener(DialerActivity dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void onBalanceChanged(String balance) {
		String balanceText = formatBalance(balance);
		// message 5 updates the balance text
		dialer.uiHandler.sendMessage(dialer.uiHandler.obtainMessage(5, balanceText));
	}

	/**
	 * An unparseable or null balance is logged and formatted as 0, for example "abc" shows the
	 * format's zero value.
	 */
	private static String formatBalance(String balance) {
		double v = 0;
		try {
			v = Double.parseDouble(balance);
		} catch(NumberFormatException e) {
			Logger.error("Cannot parse balance:" + balance);
		}

		return DialerActivity.balanceFormat.format(v);
	}
}
