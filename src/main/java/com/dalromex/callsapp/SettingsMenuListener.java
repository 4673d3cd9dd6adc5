/*
 * Starts SettingsActivity from the more-menu popup. The intent is explicit and built on the
 * application context, and the popup is dismissed through DialerTabsActivity.dismissPopup once the
 * start is requested.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.settings.SettingsActivity;

final class SettingsMenuListener implements View.OnClickListener {

    final DialerTabsActivity activity;
    final PopupWindow popup;

    SettingsMenuListener(DialerTabsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.activity.getApplicationContext();
        final Intent intent = new Intent(context, SettingsActivity.class);
        this.activity.startActivity(intent);

        DialerTabsActivity.dismissPopup(this.popup);
    }
}
