package com.dalromex.callsapp.push.widget;

import android.view.View;

/**
 * Forwards a tap on the listen button to the voice mail content's listener.
 */
final class PushVoiceMailCloseListener implements View.OnClickListener {

    final PushVoiceMailContent content;
    
    PushVoiceMailCloseListener(PushVoiceMailContent content) {
        this.content=content;
    }
    @Override
    public void onClick(View v) {
        this.content.listener.onListen();
    }

}
