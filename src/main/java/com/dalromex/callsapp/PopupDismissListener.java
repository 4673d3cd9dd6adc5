package com.dalromex.callsapp;

import android.widget.PopupWindow;

/**
 * When the more menu closes, stops status updates, removes the profile listener, clears the menu
 * state and restores the current tab's highlight.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DialerTabsActivity activity;

    PopupDismissListener(DialerTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.statusController.unregister();
        // Removed before the reset so that later profile events no longer reach this activity.
        VippieApplication.getSipManager().getFeatureManager().removeListener(activity.profileListener);
        DialerTabsActivity.clearMoreMenu(activity);
        DialerTabsActivity.clearStatusIcon(activity);
        DialerTabsActivity.clearMoreMenuShowing(activity);
        DialerTabsActivity.restoreCurrentTab(activity);
    }
}
