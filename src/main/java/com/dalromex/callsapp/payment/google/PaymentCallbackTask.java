package com.dalromex.callsapp.payment.google;

import com.dalromex.callsapp.payment.PaymentItem;

/**
 * PaymentCallbackTask class.
 */
final class PaymentCallbackTask implements Runnable {

    /**
     * Payment object.
     */
    final PaymentItem payment;

    /**
     * Purchase id associated with transaction.
     */
    final String purchaseId;

    /**
     * Timestamp of the payment.
     */
    final long timestamp;

    /**
     * Extra data associated with transaction.
     */
    final String extra;

    /**
     * Creates a delegate task to call back with payment information
     * specified in the parameters.
     */ 
    PaymentCallbackTask(PaymentItem payment, String purchaseId, long timestamp, String extra) {
        // All values are stored as given; null purchase id or extra is passed to the delegate
        // unchanged.
        this.payment = payment;
        this.purchaseId = purchaseId;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    /**
     * Notifies delegate about payment data associated with this task.
     */
    @Override
    public final void run() {
        // Holds the same lock as setDelegate and clearDelegate, so the delegate cannot be swapped
        // or cleared between the null check and the onPayment call.
        synchronized (PaymentRelay.class) {
            if (PaymentRelay.delegate != null) {
                PaymentRelay.delegate.onPayment(payment, purchaseId, timestamp, extra);
            }
        }
    }
}
