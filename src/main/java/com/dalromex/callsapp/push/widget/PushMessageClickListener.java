/*
 * Forwards a tap on the message body to the content's listener, passing the message type, contact
 * name and number read at click time.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushMessageClickListener implements View.OnClickListener {
    final PushMessageContent content;

    PushMessageClickListener(PushMessageContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onAction(content.messageType, content.contactName, content.phoneNumber);
    }
}
