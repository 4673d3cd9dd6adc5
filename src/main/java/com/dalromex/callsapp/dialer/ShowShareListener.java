/*
 * Click handler that opens the Facebook post-on-wall dialog for the tell-friend activity through
 * the FacebookManager singleton.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.dalromex.callsapp.facebook.FacebookManager;

final class ShowShareListener implements View.OnClickListener {
    final TellFriendActivity activity;

    ShowShareListener(TellFriendActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(View v) {
    	FacebookManager.getInstance().showPostOnWallDialog(activity);
    }
}
