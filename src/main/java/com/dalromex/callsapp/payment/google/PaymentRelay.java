package com.dalromex.callsapp.payment.google;

import android.app.PendingIntent;
import android.content.Intent;

import com.dalromex.callsapp.payment.PaymentEvent;

/**
 * Relays payment events to the currently registered callback delegate.
 * Every notification is dropped when no delegate is set.
 */
public class PaymentRelay {

    /**
     * Delegate notified about payment events; null when none is registered.
     */
    static PaymentDelegate delegate = null;

    /**
     * Sets a new callback delegate. Resets previously assigned value.
     */
    public static synchronized void setDelegate(PaymentDelegate delegate) {
        // Only one delegate is kept; registering a second silently replaces the first.
        PaymentRelay.delegate = delegate;
    }

    /**
     * Clears callback delegate removing any references to it.
     */
    public static synchronized void clearDelegate() {
        PaymentRelay.delegate = null;
    }

    /**
     * Notifies delegate about billing service status.
     */
    public static void notifyStatus(boolean billingAvailable) {
        // The field is read without holding the class lock, so a delegate cleared on another
        // thread between the check and the call can still be invoked once.
        if (delegate != null) {
            delegate.onBillingStatus(billingAvailable);
        }
    }

    /**
     * Forwards the pending intent and the intent to the delegate.
     */
    public static void deliverIntent(PendingIntent id, Intent intent) {
        if (delegate != null) {
            delegate.onIntent(id, intent);
        }
    }

    /**
     * Notifies delegate that purchase was successful.
     */
    public static void notifyPurchase(PaymentEvent event) {
        if (delegate != null) {
            delegate.onPurchase(event);
        }
    }

    /**
     * Notifies delegate about unsuccessful purchase.
     */
    public static void notifyPurchaseError(PaymentEvent event) {
        if (delegate != null) {
            delegate.onPurchaseError(event);
        }
    }
}
