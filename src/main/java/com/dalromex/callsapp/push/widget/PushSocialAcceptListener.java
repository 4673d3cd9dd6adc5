/*
 * Click listener that passes the social content's phone number and contact name to its listener's
 * onCall; the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushSocialAcceptListener implements View.OnClickListener {

    final PushSocialContent content;

    PushSocialAcceptListener(PushSocialContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        content.listener.onCall(content.phoneNumber, content.contactName);
    }

}
