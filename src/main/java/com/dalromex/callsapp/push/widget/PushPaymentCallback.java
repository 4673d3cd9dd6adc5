/*
 * Single-method callback that PushPaymentPayListener invokes when its view is clicked.
 */
package com.dalromex.callsapp.push.widget;

public interface PushPaymentCallback {

    public void onPay();

}
