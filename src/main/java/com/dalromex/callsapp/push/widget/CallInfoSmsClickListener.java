/*
 * Forwards a click on the message button to the content's listener, using the number and name that
 * bind last stored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class CallInfoSmsClickListener implements View.OnClickListener {
    final PushCallInfoContent content;

    CallInfoSmsClickListener(PushCallInfoContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onSms(content.phoneNumber, content.contactName);
    }
}
