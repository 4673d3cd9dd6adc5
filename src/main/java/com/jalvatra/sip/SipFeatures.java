package com.jalvatra.sip;

/**
 * Server features asked for with INFO-style XML requests to a user of the account's server
 * (voicemail requests go to the voicemail number 950msg, as calls to it do).
 */
public final class SipFeatures {
	private final Account manager;

	SipFeatures(Account manager) {
		this.manager = manager;
	}

	/** Sends {@code <info><name>value</name></info>} to user@server; false if it could not go out. */
	boolean request(String user, String name, String value) {
		SipAccount account = manager.getAccount();
		if (account == null || !manager.isRegistered()) {
			return false;
		}
		String body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><%s>%s</%s></info>", name, value, name);
		SipUri server = SipUri.create(user, account.domain, null, account.port == 5060 ? "" : ":" + account.port);
		return manager.getMessagesManager().sendRawMessage(body, "info/" + name.replace('_', '-') + "+xml", server);
	}

	/** Marks a voicemail message as heard on the server. */
	public void markMessageHeard(int messageId) throws SipFeatureException {
		if (!request("950msg", "voicemail_heard", String.valueOf(messageId))) {
			throw new SipFeatureException("Voicemail message " + messageId + " not marked heard");
		}
	}
}
