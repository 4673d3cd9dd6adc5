package com.jalvatra.sip;

/** The credentials and server of the account to register. transport: 0 UDP, 1 TCP, 2 TLS. */
public final class SipAccount {
	public String username;
	public String password;
	public String authUsername;
	public String displayName;
	public String domain;
	public int port = 5060;
	public String realm;
	public String proxy;
	public int transport;

	@Override
	public String toString() {
		return String.format("SipAccount %s@%s:%d transport:%d", username, domain, port, transport);
	}
}
