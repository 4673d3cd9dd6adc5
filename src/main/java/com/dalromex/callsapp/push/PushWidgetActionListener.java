/*
 * Handles the call, video-call and SMS buttons on the call and social push widgets. A call builds
 * a SIP URI from the name and number, places the call with mode 1 for voice or 2 for video,
 * recycles the URI and finishes the activity.
 */
package com.dalromex.callsapp.push;

import android.content.Context;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.push.widget.CallInfoListener;
import com.jalvatra.sip.SipUri;

/**
 * Action taken when pressing one of the buttons under push notification.
 */
final class PushWidgetActionListener implements CallInfoListener {
    final PushNotificationActivity activity;

    PushWidgetActionListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCall(String name, String number) {
        SipUri uri = SipUri.create(name, "", number, "");
        Context context = VippieApplication.getAppContext();
        VippieApplication.placeCall(context, uri, 1);
        // The URI is recycled after placeCall returns, so it must not be used after this line.
        uri.recycle();
        activity.finish();
    }

    @Override
    public final void onVideoCall(String name, String number) {
        SipUri uri = SipUri.create(name, "", number, "");
        Context context = VippieApplication.getAppContext();
        VippieApplication.placeCall(context, uri, 2);
        uri.recycle();
        activity.finish();
    }

    @Override
    public final void onSms(String name, String number) {
        activity.openMessages(0, name, number);
        // Passing false means the application never exits here; when started from push,
        // registration is only reset.
        activity.closeAndFinish(false);
    }
}
