/*
 * Closes the push notification sheet when its close button is tapped.
 */
package com.dalromex.callsapp.push;

import android.view.View;

/**
 * Close push notification sheet button action.
 */
final class CloseClickListener implements View.OnClickListener {
    final PushNotificationActivity activity;

    CloseClickListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // The activity's startedFromPush flag is read at click time, so the most recent intent
        // decides whether a service close is requested.
        activity.closeAndFinish(activity.startedFromPush);
    }
}
