/*
 * Click listener that passes the voice mail content's phone number and contact name to its
 * listener's onCallBack; the clicked view is ignored.
 */
package com.dalromex.callsapp.push.widget;

import android.view.View;

final class PushVoiceMailCallbackListener implements View.OnClickListener {

    final PushVoiceMailContent content;
    
    PushVoiceMailCallbackListener(PushVoiceMailContent content) {
        this.content = content;
    }
    
    @Override
    public void onClick(View v) {
        this.content.listener.onCallBack(this.content.phoneNumber, this.content.contactName);
    }

}
