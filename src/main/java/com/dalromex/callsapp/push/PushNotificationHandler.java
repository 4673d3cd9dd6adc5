/*
 * Closes the push screen automatically: a what-1 message posted by the activity releases its wake
 * lock and keyguard, then finishes it unless it is already finishing.
 */
package com.dalromex.callsapp.push;

import android.os.Handler;
import android.os.Message;

final class PushNotificationHandler extends Handler {
    final PushNotificationActivity activity;

    PushNotificationHandler(PushNotificationActivity activity) {
        // The no-argument Handler binds to the creating thread's looper, here the activity's
        // thread.
        super();
        this.activity = activity;
    }

    /**
     * Push notification screen auto-closer.
     * Closes push notification after 30 seconds.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.releaseAll();
                // Skipping finish when the activity is already closing avoids a second close
                // request.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
        }
    }
}
