/*
 * Receives an invite link result and posts an InviteLinkTask to the activity's handler, so the
 * views are updated on that handler's thread rather than the caller's.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.features.resources.ResourceCallback;

final class InviteLinkListener implements ResourceCallback {

    final TellFriendActivity activity;

    InviteLinkListener(TellFriendActivity activity) {
    	this.activity = activity;
    }

    public final void onResult(String link) {
        activity.handler.post(new InviteLinkTask(this, link));
    }
}
