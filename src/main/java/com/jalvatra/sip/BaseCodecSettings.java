package com.jalvatra.sip;

/** Registers the codecs with the engine while an account's manager is open. */
public abstract class BaseCodecSettings implements StatusManager {
	private Account account;

	public void setListener(Account account) {
		this.account = account;
	}

	/** Forgets the account; the codecs are registered again at the next start. */
	public void initialize() {
		account = null;
	}

	public void applySettings() {
		if (account == null) {
			return;
		}
		for (Codec codec : getCodecs()) {
			registerCodec(codec);
		}
	}
}
