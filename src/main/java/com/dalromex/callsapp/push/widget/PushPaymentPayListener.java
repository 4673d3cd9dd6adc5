/*
 * Click listener that calls onPay on the payment-required content's listener, without passing the
 * clicked view or any content fields.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushPaymentPayListener implements View.OnClickListener {

    final PushPaymentRequiredContent content;

    PushPaymentPayListener(PushPaymentRequiredContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        this.content.listener.onPay();
    }

}
