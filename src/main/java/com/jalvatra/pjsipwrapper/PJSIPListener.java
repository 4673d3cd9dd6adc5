package com.jalvatra.pjsipwrapper;

/** What the SIP engine reports to the app; call and media states use the engine's numbers. */
public interface PJSIPListener {
	/** Registration answer: its status code (200 registered, 0 none) and [reason, server]. */
	void onRegistrationStateChanged(int state, String[] info);

	void onIncomingCall(int callId, String uri, boolean isCallVideoExpected);

	/** 0 idle, 1 calling, 2 incoming, 3 early, 4 connecting, 5 confirmed, 6 disconnected. */
	void onCallStateChanged(int callId, int state, int statusCode, String statusText);

	/** 0 none, 1 active, 2 local hold, 3 remote hold, 4 error. */
	void onMediaStateChanged(int callId, int mediaState);

	void onVideoModeChanged(int callId, int isActivateVideo);

	void onRemoteVideoOffer(int callId);

	void onMessageReceived(String from, String contentType, String body, String messageId);

	void onMessageSendStatus(String to, String confirmationId, int status);

	void onInfoMessage(String message);

	void onPresence(String uri, int status, String text);

	void onPresenceSubscriptionRequest(String uri);

	void onPresenceNotify(String contentType, String content);

	void onMessageWaitingIndication(String messageBody);

	void startAudio();

	void stopAudio();

	int validateAudioClockRate(int sampleRate);
}
