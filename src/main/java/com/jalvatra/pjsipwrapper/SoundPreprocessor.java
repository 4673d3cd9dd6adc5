package com.jalvatra.pjsipwrapper;

/** The engine's microphone preprocessing for devices that need it: denoise and gain control. */
public final class SoundPreprocessor {
	private final boolean denoise = true;
	private final boolean agc = true;
	private final boolean vad = false;

	public boolean getDenoise() {
		return denoise;
	}

	public boolean getAgc() {
		return agc;
	}

	public boolean getVad() {
		return vad;
	}

	@Override
	public String toString() {
		return String.format("denoise:%b agc:%b vad:%b", denoise, agc, vad);
	}
}
