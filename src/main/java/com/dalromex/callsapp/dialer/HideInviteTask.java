/*
 * Runnable that disables the invite button by removing its listener and clickability, and hides
 * the invite icon with INVISIBLE, which keeps its layout space.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class HideInviteTask implements Runnable {

    final TellFriendActivity activity;

    HideInviteTask(TellFriendActivity activity) {
    	this.activity = activity;
    }

    public final void run() {
    	activity.inviteButton.setOnClickListener(null);
    	activity.inviteButton.setClickable(false);
    	activity.inviteIcon.setVisibility(View.INVISIBLE);
    }
}
