package com.jalvatra.sip;

/** Follows an account's SIP manager: its service, its registration and the registrar's answers. */
public interface RegistrationListener {
	/** The manager reached its service and is ready to register. */
	void onAccountChanged(Account account);

	/** A registration was started. */
	void onRegistering();

	/** The registration state changed (see Account.isRegistered / isRegistering). */
	void onRegistrationChanged();

	/** The manager closed or the account was unregistered. */
	void onUnregistered();

	/** The registrar answered: its status code (200 registered, 0 none), the previous one and its info. */
	void onStatusInfo(int statusCode, int lastStatusCode, String[] info);
}
