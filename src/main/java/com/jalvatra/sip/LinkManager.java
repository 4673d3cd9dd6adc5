package com.jalvatra.sip;

/** Fetches what the server kept for the account (offline messages, voicemail) once registered. */
public interface LinkManager {
	void setListener(Account account);

	void reset();
}
