package com.jalvatra.sip;

/** Hands a received message, unwrapped from Message/CPIM, to the account's messages manager. */
public final class MessageDispatcher {
	private MessageDispatcher() {
	}

	public static void dispatch(Account account, SipMessage message) {
		((BaseMessagesManager) account.getMessagesManager()).onMessageReceived(CpimMessageBuilder.read(message));
	}
}
