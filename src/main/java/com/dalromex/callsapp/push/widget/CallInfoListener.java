/*
 * Receives the call, video call and message actions of a push panel, each with the contact's
 * number and name.
 */
package com.dalromex.callsapp.push.widget;

public interface CallInfoListener {
    public void onCall(String phoneNumber, String contactName);

    public void onVideoCall(String phoneNumber, String contactName);

    public void onSms(String phoneNumber, String contactName);
}
