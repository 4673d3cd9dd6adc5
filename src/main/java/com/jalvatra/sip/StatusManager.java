package com.jalvatra.sip;

/** The codec table and its registration with the engine. */
public interface StatusManager {
	void setListener(Account account);

	void initialize();

	Codec[] getCodecs();

	/** Hands every codec's current priority to the engine. */
	void applySettings();

	void registerCodec(Codec codec);
}
