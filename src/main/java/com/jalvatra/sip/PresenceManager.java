package com.jalvatra.sip;

/** Contacts' presences and the account's own. */
public interface PresenceManager extends RegistrationListener {
	void start();

	void stop();

	void registerPresenceReceiver();

	/** The phone's contacts changed. */
	void onContactsChanged();

	void addListener(SipEventCallbacks listener);

	void removeListener(SipEventCallbacks listener);

	PresenceStatus getPresence(SipUri uri);

	PresenceStatus getDefaultPresence();

	void publishPresence(String note);
}
