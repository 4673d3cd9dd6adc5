/*
 * On each page change in the contact info view flow, reloads the avatar, updates the invite
 * visibility and refreshes the numbers adapter.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.widget.viewflow.PageChangeListener;

final class ContactPageChangeListener implements PageChangeListener {
        final ContactInfoActivity activity;

        ContactPageChangeListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onPageChanged(int position) {
        activity.loadAvatar();
        activity.updateInviteVisibility();
        // The adapter may not exist yet, so the refresh is skipped while it is null.
        if (activity.numbersAdapter != null) {
            activity.numbersAdapter.notifyDataSetChanged();
        }
    }
}
