package com.dalromex.callsapp.payment.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.dalromex.callsapp.payment.PaymentEvent;
import com.dalromex.callsapp.payment.PaymentItem;
import com.jalvatra.util.Logger;

/**
 * Turns billing events into the purchase screen's callbacks: the billing status finishes the
 * check, a purchase request's result, a restore's result, and a verified payment's state, which is
 * posted to the handler's thread.
 */
public abstract class PurchaseObserver implements PaymentDelegate {

	protected final Context context;
	private final Handler handler;

	public PurchaseObserver(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public abstract void onFinished(boolean success);

	public abstract void onPurchaseStateChanged(PaymentItem paymentItem);

	public abstract void onPurchaseResult(PaymentEvent responseCode);

	public abstract void onRestoreResult(PaymentEvent result);

	@Override
	public final void onBillingStatus(boolean billingAvailable) {
		onFinished(billingAvailable);
	}

	@Override
	public final void onIntent(PendingIntent pendingIntent, Intent intent) {
		try {
			context.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Logger.error("PurchaseObserver: cannot start the checkout", e);
		}
	}

	@Override
	public final void onPurchase(PaymentEvent event) {
		onPurchaseResult(event);
	}

	@Override
	public final void onPurchaseError(PaymentEvent event) {
		onRestoreResult(event);
	}

	@Override
	public final void onPayment(PaymentItem payment, String purchaseId, long timestamp, String extra) {
		handler.post(new PurchaseStateRunnable(this, payment, purchaseId, timestamp, extra));
	}
}
