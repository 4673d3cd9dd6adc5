package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;

final class ContactChatListener implements View.OnClickListener {
    final String user;
    final String host;

    final ContactInfoActivity activity;

    ContactChatListener(ContactInfoActivity activity0, String user0, String host0) {
        activity = activity0;
        user = user0;
        host = host0;
    }

    @Override
    public final void onClick(View v) {
        // Builds the URI from user and host and opens the chat with that login.
        SipUri uri = SipUri.create(user, "", host, "");
        VippieApplication.openMessagesWithLogin(activity.context, uri);
    }
}
