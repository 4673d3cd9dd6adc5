package com.dalromex.callsapp.features.balance;

/**
 * What the balance manager is asked to do.
 */
public enum BalanceEvent {
	// ask the balance service again, e.g. after a call or a payment
	REFRESH
}
