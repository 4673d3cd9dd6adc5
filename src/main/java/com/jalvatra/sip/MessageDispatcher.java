package com.jalvatra.sip;

/**
 * Hands a received message, unwrapped from Message/CPIM, to the account's messages manager. A
 * sender with no name (the server's own messages, such as the voicemail list) reaches it with a
 * null name, as the messages manager tells them from chat messages.
 */
public final class MessageDispatcher {
	private MessageDispatcher() {
	}

	public static void dispatch(Account account, SipMessage message) {
		SipMessage read = CpimMessageBuilder.read(message);
		SipUri from = read.getUri();
		if (from != null && "".equals(from.getDisplayName())) {
			read = new SipMessage(read.getContentType(), SipUri.create(from.getUser(), from.getHost(), null, from.getParameters()), read.getId(), read.getBody(), read.getTimestamp());
		}
		((BaseMessagesManager) account.getMessagesManager()).onMessageReceived(read);
	}
}
