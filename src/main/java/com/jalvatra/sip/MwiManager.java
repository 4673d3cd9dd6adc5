package com.jalvatra.sip;

/** Message waiting indication: the number of new voicemail messages. */
public interface MwiManager {
	void subscribe(Account account);

	void unsubscribe();

	void addListener(MessageListener listener);

	void removeListener(MessageListener listener);

	/** Reads a message-summary body (RFC 3842), tells the listeners. */
	int parseNewMessageCount(String body);
}
