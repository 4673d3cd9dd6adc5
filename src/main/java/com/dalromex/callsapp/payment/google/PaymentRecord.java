/*
 * Holds one purchase's details in public, mutable fields that callers may read or overwrite after
 * construction.
 */
package com.dalromex.callsapp.payment.google;

import com.dalromex.callsapp.payment.PaymentItem;

public final class PaymentRecord {

    public PaymentItem payment;

    public String sku;

    public String orderId;

    public String signedData;

    public long purchaseTime;

    public String signature;

    /**
     * Stores each argument exactly as given; nothing is checked, so null values are accepted.
     */
    public PaymentRecord(PaymentItem payment, String sku, String orderId, String signedData, long purchaseTime, String signature) {
        this.payment = payment;
        this.sku = sku;
        this.orderId = orderId;
        this.signedData = signedData;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
    }
}
