/*
 * Keeps a message panel's reply button in step with its reply field. Only the after-change
 * callback acts; the other two callbacks are empty.
 */
package com.dalromex.callsapp.push.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplyTextWatcher implements TextWatcher {
    final PushMessageContent content;

    ReplyTextWatcher(PushMessageContent content) {
        this.content = content;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int length = s.length();
        // Typing "a" gives a length of 1 and enables the button; deleting it gives 0 and disables
        // the button again through disableReply.
        if (length > 0) {
            if (content.replyButton != null)
                content.replyButton.setEnabled(true);
        } else
            content.disableReply();
    }
}
