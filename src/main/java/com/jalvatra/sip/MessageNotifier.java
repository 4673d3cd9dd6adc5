package com.jalvatra.sip;

/** Alerts the user to a new chat message. */
public interface MessageNotifier {
	void notifyNewMessage();
}
