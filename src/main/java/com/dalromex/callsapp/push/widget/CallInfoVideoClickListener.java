/*
 * Forwards a click on the video button to the content's listener, using the number and name that
 * bind last stored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class CallInfoVideoClickListener implements View.OnClickListener {
    final PushCallInfoContent content;

    CallInfoVideoClickListener(PushCallInfoContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onVideoCall(content.phoneNumber, content.contactName);
    }
}
