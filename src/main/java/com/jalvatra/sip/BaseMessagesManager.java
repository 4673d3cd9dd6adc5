package com.jalvatra.sip;

import com.jalvatra.util.Logger;

/** The account side of a messages manager; subclasses send and store the messages. */
public abstract class BaseMessagesManager implements MessagesManager {
	private Account manager;

	public final void setListener(Account account) {
		start(account);
	}

	public final void reset() {
		cleanup();
	}

	protected void start(Account account) {
		manager = account;
	}

	protected void cleanup() {
		manager = null;
	}

	protected final Account getManager() {
		return manager;
	}

	/** Called by subclasses once the engine took the message. */
	public boolean sendMessage(SipMessage message, String accountProfileId) {
		onMessageSent(message, accountProfileId);
		return true;
	}

	protected void onMessageSent(SipMessage message, String accountProfileId) {
		Logger.debug("Messages: sent " + message + " profile: " + accountProfileId);
	}

	protected void onMessageReceived(SipMessage message) {
		Logger.debug("Messages: received " + message);
	}
}
