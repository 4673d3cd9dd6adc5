package com.dalromex.callsapp.push.widget;

import android.view.View;

/**
 * Forwards the close tap to the voice mail content's listener.
 */
final class PushVoiceMailCloseListener implements View.OnClickListener {

    final PushVoiceMailContent content;
    
    PushVoiceMailCloseListener(PushVoiceMailContent content) {
        this.content=content;
    }
    @Override
    public void onClick(View v) {
        this.content.listener.onClose();
    }

}
