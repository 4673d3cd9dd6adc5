/*
 * Click listener that passes the social content's phone number and contact name to its listener's
 * onSms; the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushSocialMoreListener implements View.OnClickListener {

    final PushSocialContent content;

    PushSocialMoreListener(PushSocialContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        content.listener.onSms(content.phoneNumber, content.contactName);
    }

}
