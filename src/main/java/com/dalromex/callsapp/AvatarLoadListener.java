/*
 * Bridges avatar loading to the UI. When a load finishes, it posts an AvatarRefreshTask to the
 * activity's handler. Start and failure events do nothing, so a failed load leaves the current
 * image in place.
 */
package com.dalromex.callsapp;

import android.view.View;

import com.dalromex.callsapp.features.avatar.PresenceListener;

final class AvatarLoadListener implements PresenceListener {

    final DialerTabsActivity activity;
    final View view;

    AvatarLoadListener(DialerTabsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onLoadFailed(String message) {

    }

    @Override
    public final void onLoadFinished() {
        this.activity.handler.post(new AvatarRefreshTask(this));
    }

    @Override
    public final void onLoadStarted() {

    }
}
