package com.dalromex.callsapp;

import android.widget.PopupWindow;

/**
 * When the profile popup closes, stops status updates, removes the profile listener and refreshes
 * the profile views.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DialerTabsActivity activity;

    PopupDismissListener(DialerTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.statusController.stop();
        // Removed before the refresh so that later profile events no longer reach this activity.
        VippieApplication.getSipManager().getFeatureManager().removeListener(activity.profileListener);
        activity.refreshProfileViews();
        activity.refreshStatusViews();
        activity.refreshAvatarView();
        activity.refreshBalanceView();
    }
}
