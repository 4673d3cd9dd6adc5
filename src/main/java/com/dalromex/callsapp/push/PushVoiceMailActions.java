/*
 * Carries out the voicemail panel's actions for the notification activity. Calling back builds a
 * SIP address from the contact name and call id, places a call with mode 1, recycles the address
 * and finishes. Deleting opens messages with type 0, and listening opens the voicemail screen with
 * a "type" extra of 0 before closing the activity.
 */
package com.dalromex.callsapp.push;

import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.voicemail.MainVoicemailActivity;
import com.dalromex.callsapp.push.widget.PushVoiceMailCallback;
import com.jalvatra.sip.SipUri;

final class PushVoiceMailActions implements PushVoiceMailCallback {
    final PushNotificationActivity activity;

    PushVoiceMailActions(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String contactName, String callId) {
        SipUri contactUri = SipUri.create(contactName, "", callId, "");
        VippieApplication.placeCall(VippieApplication.getAppContext(), contactUri, 1);
        // The address is recycled only after placeCall has returned and is not touched afterwards.
        contactUri.recycle();
        activity.finish();
    }

    @Override
    public final void onDelete(String contactName, String callId) {
        activity.openMessages(0, contactName, callId);
        activity.finish();
    }

    @Override
    public final void onListen() {
        PushNotificationActivity activity = this.activity;
        Intent intent = new Intent(VippieApplication.getAppContext(), MainVoicemailActivity.class);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
        activity.closeAndFinish(false);
    }
}
