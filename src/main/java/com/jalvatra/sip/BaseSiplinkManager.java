package com.jalvatra.sip;

/**
 * Learns the server's version from the registrar's answer (info[1], its Server header) at each
 * successful registration and hands it to onServerVersion.
 */
public abstract class BaseSiplinkManager implements LinkManager, RegistrationListener {
	private Account account;

	public final void setListener(Account account) {
		start(account);
	}

	public final void reset() {
		stop();
	}

	protected void start(Account account) {
		this.account = account;
		account.addListener(this);
	}

	protected void stop() {
		if (account != null) {
			account.removeListener(this);
		}
		account = null;
	}

	protected void onServerVersion(ServerVersion version) {
		com.jalvatra.util.Logger.info("Siplink: server " + version);
	}

	protected final void fetchOfflineMessages() throws SipFeatureException {
		SipAccount sipAccount = account.getAccount();
		if (!account.getFeatures().request(sipAccount.username, "offline_messages", "get")) {
			throw new SipFeatureException("Offline messages not requested");
		}
	}

	protected final void fetchVoicemailMessages() throws SipFeatureException {
		if (!account.getFeatures().request("950msg", "voicemail_messages", "get")) {
			throw new SipFeatureException("Voicemail messages not requested");
		}
	}

	public void onStatusInfo(int statusCode, int lastStatusCode, String[] info) {
		if (statusCode == 200) {
			ServerVersion version = ServerVersion.parse(info != null && info.length > 1 ? info[1] : null);
			onServerVersion(version != null ? version : new ServerVersion("", ""));
		}
	}

	public void onAccountChanged(Account account) {}

	public void onRegistering() {}

	public void onRegistrationChanged() {}

	public void onUnregistered() {}
}
