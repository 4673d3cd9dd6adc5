/*
 * Click listener that passes the voice mail content's phone number and contact name to its
 * listener's onDelete; the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushVoiceMailDeleteListener implements View.OnClickListener {

    final PushVoiceMailContent content;
    
    PushVoiceMailDeleteListener(PushVoiceMailContent content) {
        this.content = content;
    }
    
    @Override
    public void onClick(View v) {
        this.content.listener.onDelete(this.content.phoneNumber, this.content.contactName);
    }

}
