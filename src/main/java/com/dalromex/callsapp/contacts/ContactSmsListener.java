package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;

final class ContactSmsListener implements View.OnClickListener  {
    final String user;
    final String host;

    final ContactInfoActivity activity;

    ContactSmsListener(ContactInfoActivity activity0, String user0, String host0) {
        activity = activity0;
        user = user0;
        host = host0;
    }

    @Override
    public final void onClick(View v) {
        // Builds the URI from user and host and opens the chat with that login.
        VippieApplication.openMessagesWithLogin(activity.context, SipUri.create(user, "", host, ""));
    }
}
