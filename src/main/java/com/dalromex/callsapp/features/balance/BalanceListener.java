package com.dalromex.callsapp.features.balance;

/**
 * Told on the main thread when the balance service answers a balance.
 */
public interface BalanceListener {

	public void onBalanceChanged(String balance);

}
