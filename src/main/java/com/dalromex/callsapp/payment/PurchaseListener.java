package com.dalromex.callsapp.payment;

/**
 * Interface used to notify components about state of an in-app-purchase
 * @see PurchaseManager
 *
 */
public interface PurchaseListener {

	/**
	 * Call when payment state changed
	 * @param paymentItem state of payment item
	 */
	public void onPurchaseStateChanged(PaymentItem paymentItem);


	/**
	 * Called when a billing request finishes
	 * @param success status of the request
	 */
	public void onFinished(boolean success);

}
