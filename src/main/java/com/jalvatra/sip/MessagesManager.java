package com.jalvatra.sip;

import com.dalromex.callsapp.sip.SipInfoListener;

/** Sends chat messages and raw SIP messages, and hands received SIP INFO to its listeners. */
public interface MessagesManager {
	void setListener(Account account);

	void reset();

	boolean sendMessage(SipMessage message, String accountProfileId);

	boolean sendRawMessage(String body, String contentType, SipUri uri);

	void addListener(SipInfoListener listener);

	void removeListener(SipInfoListener listener);

	void dispatchSipInfo(String from, String info);
}
