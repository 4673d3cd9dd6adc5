/*
 * Forwards a click on the call button to the content's listener, using the number and name that
 * bind last stored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class CallInfoCallClickListener implements View.OnClickListener {
    final PushCallInfoContent content;

    CallInfoCallClickListener(PushCallInfoContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onCall(content.phoneNumber, content.contactName);
    }
}
