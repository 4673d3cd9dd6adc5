package com.dalromex.callsapp.payment.google;

import android.app.PendingIntent;
import android.content.Intent;

import com.dalromex.callsapp.payment.PaymentEvent;
import com.dalromex.callsapp.payment.PaymentItem;

/**
 * Receives the billing events that PaymentRelay passes on.
 */
public interface PaymentDelegate {
	void onBillingStatus(boolean billingAvailable);

	/**
	 * The Market's checkout screen, to be started from an activity.
	 */
	void onIntent(PendingIntent pendingIntent, Intent intent);

	void onPurchase(PaymentEvent event);

	void onPurchaseError(PaymentEvent event);

	void onPayment(PaymentItem payment, String purchaseId, long timestamp, String extra);
}
