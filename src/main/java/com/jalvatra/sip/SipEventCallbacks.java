package com.jalvatra.sip;

/** Follows the presence subscription and the presences it brings. */
public interface SipEventCallbacks {
	void onSubscribed();

	void onUnsubscribed();

	/** A contact's presence changed; text is its status text. */
	void onPresenceChanged(SipUri uri, String text);
}
