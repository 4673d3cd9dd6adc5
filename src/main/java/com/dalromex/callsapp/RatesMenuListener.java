/*
 * Opens RatesActivity from the more-menu popup with an explicit intent built on the application
 * context. The popup is then closed through DialerTabsActivity.dismissPopup, after the new screen
 * has been requested.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.features.rates.RatesActivity;

final class RatesMenuListener implements View.OnClickListener {

    final DialerTabsActivity activity;
    final PopupWindow popup;

    RatesMenuListener(DialerTabsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.activity.getApplicationContext();
        final Intent intent = new Intent(context, RatesActivity.class);
        this.activity.startActivity(intent);

        DialerTabsActivity.dismissPopup(this.popup);
    }
}
