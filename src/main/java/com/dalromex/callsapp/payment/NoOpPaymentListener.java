/*
 * Empty PurchaseListener whose callbacks do nothing; PurchaseManager installs it by default so the
 * listener starts non-null.
 */
package com.dalromex.callsapp.payment;

/**
 * Null-object implementation of PurchaseListener.
 *
 */
public final class NoOpPaymentListener implements PurchaseListener {

	@Override
	public final void onPurchaseStateChanged(final PaymentItem paymentItem) {
	}

	@Override
	public final void onFinished(final boolean success) {
	}

}
