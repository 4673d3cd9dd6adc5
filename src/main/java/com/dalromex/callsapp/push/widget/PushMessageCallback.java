/*
 * Receives the actions of a message notification: the click listeners of this package forward
 * calls, saves, sent replies and reply-field taps to it.
 */
package com.dalromex.callsapp.push.widget;

public interface PushMessageCallback {

	public void onAction(int entry, String phoneNumber, String cotnactName);
	
	public void onCall(String phoneNumber, String contactName);

	public void onSendMessage(String phoneNumber, String contactName, String message);
	
	public void onSave(String phoneNumber, String contactName);

	public void onReplyTapped();

}
