/*
 * Runnable that applies a received recommendation on the handler's thread and always ends by
 * calling onRecommenderChecked.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;

final class RecommendResultTask implements Runnable {

    final TellFriendRecommendListener listener;

    String type;
    String value;

    RecommendResultTask(TellFriendRecommendListener listener, String type,
            String number) {
        this.listener = listener;
        this.type = type;
        this.value = number;
    }

    public final void run() {
        // Type "pn" sets the invited-by text using the contact name looked up from the value; "un"
        // and any other type change no text.
        if ("pn".equals(type)) {
            final String name = VippieApplication.getContactName(value);

            // The name is appended to the localized prefix after a single space.
            String text = listener.activity.getString(R.string.tell_you_were_invited) + " " + name;

            listener.activity.invitedByText.setText(text);
        } else if ("un".equals(type)) {
        }

        listener.activity.onRecommenderChecked();
    }
}
