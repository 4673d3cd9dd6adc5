/*
 * Launches RechargeActivity when its more-menu entry is tapped, using an explicit intent on the
 * application context. DialerTabsActivity.dismissPopup closes the popup only after startActivity
 * has been called.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.features.recharge.RechargeActivity;

final class RechargeMenuListener implements View.OnClickListener {

    final DialerTabsActivity activity;
    final PopupWindow popup;

    RechargeMenuListener(DialerTabsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.activity.getApplicationContext();
        final Intent intent = new Intent(context, RechargeActivity.class);
        this.activity.startActivity(intent);

        DialerTabsActivity.dismissPopup(this.popup);
    }
}
