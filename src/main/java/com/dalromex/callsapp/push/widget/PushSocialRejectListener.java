/*
 * Click listener that passes the social content's phone number and contact name to its listener's
 * onVideoCall; the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushSocialRejectListener implements View.OnClickListener {

    final PushSocialContent content;

    PushSocialRejectListener(PushSocialContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        content.listener.onVideoCall(content.phoneNumber, content.contactName);
    }

}
