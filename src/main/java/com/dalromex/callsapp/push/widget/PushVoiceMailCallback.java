/*
 * Callbacks for voice mail actions: calling back, deleting by number and name, and listening.
 */
package com.dalromex.callsapp.push.widget;

public interface PushVoiceMailCallback {

    public void onCallBack(String phoneNumber, String contactName);

    public void onDelete(String phoneNumber, String contactName);

    public void onListen();

}
