package com.jalvatra.sip;

/** Follows the manager's link to its SIP service. */
public interface ConnectionStateListener {
	/** The manager opened and is reaching its service. */
	void onStart();

	/** The service link changed: see Account.isConnected. */
	void onUpdate();
}
