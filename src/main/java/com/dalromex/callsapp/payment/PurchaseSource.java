package com.dalromex.callsapp.payment;

/**
 * Sources from which a purchase can be started
 */
public enum PurchaseSource {
	/**
	 * Each constant needs a case in GooglePaymentProvider.startPurchase, which returns without
	 * effect for sources it does not list.
	 */
	RECHARGE,
}
