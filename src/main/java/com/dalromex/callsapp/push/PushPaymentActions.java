/*
 * Handles the pay action of the payment-required panel. It opens the recharge screen from the
 * notification activity and then finishes that activity, so the recharge screen is what remains.
 */
package com.dalromex.callsapp.push;

import android.content.Intent;

import com.dalromex.callsapp.features.recharge.RechargeActivity;
import com.dalromex.callsapp.push.widget.PushPaymentCallback;

final class PushPaymentActions implements PushPaymentCallback {
    final PushNotificationActivity activity;

    PushPaymentActions(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPay() {
        Intent rechargeIntent = new Intent(activity.getApplicationContext(), RechargeActivity.class);
        activity.startActivity(rechargeIntent);
        activity.finish();
    }
}
