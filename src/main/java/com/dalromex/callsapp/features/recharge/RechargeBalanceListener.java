/*
 * Forwards balance changes from the balance manager to RechargeActivity.updateBalance, which
 * parses and formats the value into the balance view.
 */
package com.dalromex.callsapp.features.recharge;

import com.dalromex.callsapp.features.balance.BalanceListener;

final class RechargeBalanceListener implements BalanceListener {

	final RechargeActivity activity;
	
	RechargeBalanceListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBalanceChanged(String balance) {

		this.activity.updateBalance(balance);

	}

}
