/*
 * Click listener tied to a payment-required content whose onClick returns at once, so taps reach
 * no callback.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushPaymentEmptyListener implements View.OnClickListener {

    final PushPaymentRequiredContent content;

    PushPaymentEmptyListener(PushPaymentRequiredContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        return;
    }

}
