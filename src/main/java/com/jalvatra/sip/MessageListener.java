package com.jalvatra.sip;

/** Follows the voicemail box: the message waiting indications of the server. */
public interface MessageListener {
	void onMessagesChanged();

	void onMessagesCleared();
}
