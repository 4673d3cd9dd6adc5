package com.dalromex.callsapp.payment.google;

import com.dalromex.callsapp.payment.PaymentItem;

/**
 * PurchaseStateRunnable passes a purchase state change on to a PurchaseObserver
 */
final class PurchaseStateRunnable implements Runnable {
	/**
	 * Holds the signed data, request id and signature, but run passes only the state on.
	 */
	final PurchaseObserver observer;
	final PaymentItem state;
	final String signedData;
	final long requestId;
	final String signature;

	/**
	 * Create PurchaseStateRunnable object
	 *
	 * @param observer PurchaseObserver
	 * @param state Item State
	 * @param signedData Signed data
	 * @param requestId Unique Id
	 * @param signature Signature
	 */
	PurchaseStateRunnable(PurchaseObserver observer, PaymentItem state, String signedData,
			long requestId, String signature) {
		this.observer = observer;
		this.state = state;
		this.signedData = signedData;
		this.requestId = requestId;
		this.signature = signature;
	}

	@Override
	public final void run() {
		// Runs on whatever thread executes this runnable.
		observer.onPurchaseStateChanged(state);
	}
}
