/*
 * Turns callbacks from the native SIP wrapper into broadcast intents that stay inside the app.
 * Each event method builds an Intent with a fixed action string, copies its arguments into named
 * extras and hands it to PJSIPManager.sendBroadcast, which drops it when no context is set.
 * Registration changes also write the new state into PJSIPManager.registrationState before
 * broadcasting. The audio callbacks do not broadcast; they drive PJSIPAudio directly.
 * PJSIPManager.init installs an instance as the wrapper's listener and release removes it.
 */
package com.dalromex.callsapp.service.pjsip;

import android.content.Intent;

import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.pjsipwrapper.PJSIPListener;
import com.jalvatra.util.Logger;

final class PJSIPEventBroadcaster implements PJSIPListener {
	@Override
	public void onMediaStateChanged(int callId, int mediaState) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.MEDIASTATE_CHANGED");

		broadcastIntent.putExtra("EXTRA_CALL_ID", callId);
		broadcastIntent.putExtra("EXTRA_AUDIO_MEDIA_STATE", mediaState);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onMessageSendStatus(String to, String confirmationId, int status) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.MESSAGE_SEND_STATUS");

		broadcastIntent.putExtra("EXTRA_MESSAGE_TO", to);
		broadcastIntent.putExtra("EXTRA_MESSAGE_CONFIRMATION_ID", confirmationId);
		broadcastIntent.putExtra("EXTRA_STATUS", status);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onMessageReceived(String from, String destination, String threadId, String content) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.MESSAGE_RECEIVED");

		broadcastIntent.putExtra("EXTRA_MESSAGE_FROM", from);
		broadcastIntent.putExtra("EXTRA_CONTENT_TYPE", destination);
		broadcastIntent.putExtra("EXTRA_MESSAGE_BODY", threadId);
		broadcastIntent.putExtra("EXTRA_MESSAGE_ID", content);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void startAudio() {
		// The audio device is initialised before it is started, and stopAudio undoes this in
		// reverse order, stopping before closing.
		PJSIPAudio.init();
		PJSIPAudio.start();
	}

	@Override
	public void onVideoModeChanged(int callId, int isActivateVideo) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.VIDEOMODE_CHANGED");

		broadcastIntent.putExtra("EXTRA_CALL_ID", callId);
		// The flag is an int extra here, while onIncomingCall stores the same key as a boolean, so
		// a receiver must read it with the getter that matches the action.
		broadcastIntent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isActivateVideo);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void stopAudio() {
		PJSIPAudio.stop();
		PJSIPAudio.close();
	}

	@Override
	public int validateAudioClockRate(int sampleRate) {
		// Returns whatever PJSIPAudio reports for the requested rate and adds no handling of its
		// own.
		return PJSIPAudio.validateAudioClockRate(sampleRate);
	}

	@Override
	public void onPresence(String uri, int code, String text) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.SIP_PRESENCE");

		broadcastIntent.putExtra("EXTRA_URI", uri);
		// The presence code uses EXTRA_STATUS, the same key that onMessageSendStatus and
		// onCallStateChanged use, so receivers must tell these events apart by action.
		broadcastIntent.putExtra("EXTRA_STATUS", code);
		broadcastIntent.putExtra("EXTRA_STATUS_INFO", text);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onPresenceSubscriptionRequest(String uri) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.SIP_PRESENCE_SUBSCRIPTION_REQUEST");

		broadcastIntent.putExtra("EXTRA_URI", uri);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onIncomingCall(int id, String uri, boolean isCallVideoExpected) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.INCOMING_CALL");

		broadcastIntent.putExtra("EXTRA_CALL_ID", id);
		broadcastIntent.putExtra("EXTRA_URI", uri);
		broadcastIntent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isCallVideoExpected);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onRegistrationStateChanged(int state, String[] info) {
		// Stored before broadcasting so that PJSIPManager.getRegistrationStatus already returns
		// the new state when receivers react to the intent.
		PJSIPManager.registrationState = state;
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.REGSTATE_CHANGED");

		broadcastIntent.putExtra("EXTRA_REGSTATE", state);
		// info is a String array extra, so receivers must read it with getStringArrayExtra.
		broadcastIntent.putExtra("EXTRA_REGSTATE_INFO", info);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onPresenceNotify(String contentType, String content) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.SIP_PRESENCE_NOTIFY");

		broadcastIntent.putExtra("EXTRA_CONTENT_TYPE", contentType);
		broadcastIntent.putExtra("EXTRA_CONTENT", content);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onInfoMessage(String message) {
		Logger.debug("PJSIPManager info body: hit!");
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.SIP_INFO_MSG");

		broadcastIntent.putExtra("EXTRA_SIP_INFO_BODY", message);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onCallStateChanged(int id, int status, int code, String text) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.CALLSTATE_CHANGED");

		broadcastIntent.putExtra("EXTRA_CALL_ID", id);
		broadcastIntent.putExtra("EXTRA_CALLSTATE", status);
		broadcastIntent.putExtra("EXTRA_STATUS", code);
		broadcastIntent.putExtra("EXTRA_STATUS_INFO", text);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onRemoteVideoOffer(int callId) {
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.INTENT_REMOTE_VIDEO_OFFER");

		broadcastIntent.putExtra("EXTRA_CALL_ID", callId);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onMessageWaitingIndication(String messageBody) {
		// The message-waiting body is forwarded as it arrives, without parsing.
		Intent broadcastIntent = new Intent("com.dalromex.callsapp.MWI");
		broadcastIntent.putExtra("EXTRA_MESSAGE_BODY", messageBody);

		PJSIPManager.sendBroadcast(broadcastIntent);
	}
}
