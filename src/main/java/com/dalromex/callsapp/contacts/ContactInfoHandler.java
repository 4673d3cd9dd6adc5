/*
 * Handler that applies updates to the contact info screen according to the message code.
 */
package com.dalromex.callsapp.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Built without a looper argument, so its messages run on the thread that constructed it.
 */
final class ContactInfoHandler extends Handler {
    final ContactInfoActivity activity;

    ContactInfoHandler(ContactInfoActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 4 takes the icon's resource id from arg1. Codes other than 4, 6 and 7 are ignored.
        switch (msg.what) {
            case 4:
                activity.statusIcon.setImageResource(msg.arg1);
                break;
            case 6:
                activity.updateSipStatusText();
                break;
            case 7:
                activity.numbersAdapter.notifyDataSetChanged();
                break;
        }
    }
}
