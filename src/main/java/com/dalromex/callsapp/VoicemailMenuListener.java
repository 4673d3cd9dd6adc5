/*
 * Opens MainVoicemailActivity from the more-menu popup with the extra "type" set to 0. The intent
 * is built on the application context and started from the activity. The popup is then dismissed
 * through DialerTabsActivity.dismissPopup, after the start request.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.features.voicemail.MainVoicemailActivity;

final class VoicemailMenuListener implements View.OnClickListener {

    final DialerTabsActivity activity;
    final PopupWindow popup;

    VoicemailMenuListener(DialerTabsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.activity.getApplicationContext();
        final Intent intent = new Intent(context, MainVoicemailActivity.class);
        intent.putExtra("type", 0);
        this.activity.startActivity(intent);

        DialerTabsActivity.dismissPopup(this.popup);
    }
}
