/*
 * Dialog click handler that refreshes the activity's more menu. The which argument is not read, so
 * every button does the same.
 */
package com.dalromex.callsapp;

import android.content.DialogInterface;

final class DialerUpdateListener implements DialogInterface.OnClickListener {

    final DialerTabsActivity activity;

    DialerUpdateListener(DialerTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.moreMenu.update();
    }
}
