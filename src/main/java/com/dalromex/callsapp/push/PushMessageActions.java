package com.dalromex.callsapp.push;

import android.view.inputmethod.InputMethodManager;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.push.widget.PushMessageCallback;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

/**
 * Routes taps from the message push panel to the owning activity; each action ends the panel in
 * its own way.
 */
final class PushMessageActions implements PushMessageCallback {
    final PushNotificationActivity activity;

    PushMessageActions(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(int messageType, String contactName, String phoneNumber) {
        activity.openMessages(messageType, phoneNumber, contactName);
        activity.finishPushNotification(false, false);
    }

    @Override
    public final void onSendMessage(String contactName, String callId, String messageText) {
        // The SIP address is built from the name and call id with empty placeholders for the other
        // two parts; it is passed on with its display name, the number that the thread is kept under.
        SipUri contactUri = SipUri.create(contactName, "", callId, "");
        activity.messageCallback.sendMessage(String.format("\"%s\" %s", contactUri.getDisplayName(), contactUri.getAddressString()), messageText);
        activity.closeAndFinish(false);
        PushNotificationActivity activity = this.activity;
        try {
            // Hiding the keyboard runs after closing; getCurrentFocus can be null by then, which
            // the catch absorbs and logs.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
            Logger.log("Problem hiding keyboard, will not hide", ex);
        }
    }

    @Override
    public final void onCall(String contactName, String callId) {
        SipUri contactUri = SipUri.create(contactName, "", callId, "");
        // Mode 1 here matches the plain call-back used by the voicemail panel; onSave passes 2
        // instead.
        VippieApplication.placeCall(VippieApplication.getAppContext(), contactUri, 1);
        // The URI is released right after placing the call, so it must not be used afterwards.
        contactUri.recycle();
        activity.finish();
    }

    @Override
    public final void onSave(String contactName, String callId) {
        SipUri contactUri = SipUri.create(contactName, "", callId, "");
        VippieApplication.placeCall(VippieApplication.getAppContext(), contactUri, 2);
        contactUri.recycle();
        activity.finish();
    }

    @Override
    public final void onReplyTapped() {
        // A tap on the reply field only stops the auto-dismiss timer; the panel stays open.
        activity.cancelTimeout();
    }
}
