package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;

final class ContactDefaultActionListener implements View.OnClickListener {
    final String user;
    final String host;

    final ContactInfoActivity activity;

    ContactDefaultActionListener(ContactInfoActivity activity0, String user0, String host0) {
        activity = activity0;
        user = user0;
        host = host0;
    }

    @Override
    public final void onClick(View v) {
        // Builds the URI from user and host with the other two parts empty, then opens the call
        // mode dialog for it on the number's server.
        SipUri uri = SipUri.create(user, "", host, "");
        VippieApplication.makeCallWithMode(activity.context, uri, 0);
    }
}
