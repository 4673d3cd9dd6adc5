/*
 * Holds one device's audio tuning, built with chained setters that return this, and turns it into
 * Android values when asked. The audio mode and the record source may be fixed or left to
 * detection. Detection looks up AudioManager and MediaRecorder constants by reflection, so the
 * code runs on platforms that lack them. routing decides whether OpenSL is used, and a bit set of
 * hacks switches device-specific steps on.
 */
package com.jalvatra.pjsipwrapper;

import android.media.AudioManager;
import android.media.MediaRecorder;

import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.util.Logger;

import java.lang.reflect.Field;

public final class AudioConfig {
	private int streamType = 1;
	/**
	 * -1 means detect at resolve time; 0 and 2 pick MODE_NORMAL and MODE_IN_CALL, and any other
	 * value also detects.
	 */
	private int mode = -1;
	/**
	 * 0 never uses OpenSL, 1 uses it when the platform supports it, 2 always does; see usesOpenSl.
	 */
	private int routing = 1;
	private float micGain = 1.0F;
	private int hacks = 0;
	private int reserved = 1;
	private int sampleRate = 8000;
	/**
	 * -1 asks for VOICE_COMMUNICATION when the platform has it; every other value records from
	 * MIC.
	 */
	private int recordSource = 0;
	private SoundPreprocessor preprocessing;
	private boolean audioFocusRequested = false;

	public static boolean supportsOpenSl() {
		return DeviceInfo.getSdkVersion() >= 9;
	}

	/**
	 * True when any bit of the mask is set: with hacks 3, hasHack(2) is true and hasHack(4) is
	 * false.
	 */
	public final boolean hasHack(int bitmask) {
		return (hacks & bitmask) > 0;
	}

	public final int getAudioSource() {
		int audioSource;

		switch (recordSource) {
		case -1:
			audioSource = lookupVoiceCommunicationSource();
			break;
		default:
			audioSource = MediaRecorder.AudioSource.MIC;
		}

		return audioSource;
	}

	public final int resolveAudioMode() {
		int resolvedMode;
		switch (mode) {
		case -1:
			resolvedMode = detectAudioMode();
			break;
		case 0:
			resolvedMode = AudioManager.MODE_NORMAL;
			break;
		case 2:
			resolvedMode = AudioManager.MODE_IN_CALL;
			break;
		default:
			resolvedMode = detectAudioMode();
		}
		return resolvedMode;
	}

	final int getStreamType() {
		return streamType;
	}

	public final AudioConfig setStreamType(int type) {
		streamType = type;
		return this;
	}

	final int getMode() {
		return mode;
	}

	public final AudioConfig setMode(int mode) {
		this.mode = mode;
		return this;
	}

	final int getRecordSource() {
		return recordSource;
	}

	public final AudioConfig setRecordSource(int recordSource) {
		this.recordSource = recordSource;
		return this;
	}

	final int getRouting() {
		return routing;
	}

	public final AudioConfig setRouting(int routing) {
		this.routing = routing;
		return this;
	}

	public final AudioConfig setMicGain(float gain) {
		micGain = gain;
		return this;
	}

	public final SoundPreprocessor getPreprocessor() {
		return preprocessing;
	}

	public final AudioConfig setPreprocessor(
			SoundPreprocessor preprocessor) {
		this.preprocessing = preprocessor;
		return this;
	}

	public final boolean isAudioFocusRequested() {
		return audioFocusRequested;
	}

	public final AudioConfig setAudioFocusRequested(boolean audioFocusRequested) {
		this.audioFocusRequested = audioFocusRequested;
		return this;
	}

	/**
	 * Tries MODE_IN_COMMUNICATION, then MODE_IN_CALL_NETWORK. If neither exists, a non-special
	 * device gets MODE_IN_CALL, and a special one ends on MODE_NORMAL whether or not it uses
	 * OpenSL, because the first catch already set that value.
	 */
	private int detectAudioMode() {
		boolean modeFound;
		int resolvedMode;
		try {
			resolvedMode = lookupModeInCommunication();
			modeFound = true;
			Logger.debug("PJSIPAudio MODE_IN_COMMUNICATION present");
		} catch (Exception e) {
			Logger.warn("Error while obtaining MODE_IN_COMMUNICATION: " + e);
			resolvedMode = AudioManager.MODE_NORMAL;
			modeFound = false;
		}

		if (!modeFound) {

			try {
				resolvedMode = lookupModeInCallNetwork();
				modeFound = true;
				Logger.debug("PJSIPAudio MODE_IN_CALL_NETWORK present");
			} catch (Exception e) {
				Logger.warn("Error while obtaining MODE_IN_CALL_NETWORK: " + e);
			}
		}

		if (!modeFound) {
			if (DeviceInfo.isSpecialDevice() && !usesOpenSl()) {
				resolvedMode = AudioManager.MODE_NORMAL;
			} else if(!DeviceInfo.isSpecialDevice()) {
				resolvedMode = AudioManager.MODE_IN_CALL;
			}
		}
		return resolvedMode;
	}

	public final int getSampleRate() {
		return sampleRate;
	}

	public final AudioConfig setWideband() {
		sampleRate = 16000;
		return this;
	}

	public final AudioConfig removeHack(int bitmask) {
		hacks &= ~bitmask;
		return this;
	}

	public final AudioConfig addHack(int bitmask) {
		hacks |= bitmask;
		return this;
	}

	/**
	 * Calls resolveAudioMode, so logging a config in detect mode runs the reflection lookups
	 * again.
	 */
	public final String toString() {
		return String.format("audio_mode:%d open_sl_supported:%b open_sl:%d hacks:%d mic:%f",
				resolveAudioMode(), AudioConfig.supportsOpenSl(), routing, hacks, micGain);
	}

	/**
	 * Falls back to MIC when the field is missing or unreadable; the failure is only logged at
	 * debug level.
	 */
	private static int lookupVoiceCommunicationSource() {
		int audioSource = MediaRecorder.AudioSource.MIC;
		try {
			Field f = MediaRecorder.AudioSource.class.getDeclaredField("VOICE_COMMUNICATION");
			audioSource = f.getInt(MediaRecorder.AudioSource.class);
		} catch (Exception e) {
			Logger.debug("PJSIPAudio VOICE_COMMUNICATION feature are not present. Use default. Reason:" + e.getMessage());
		}
		return audioSource;
	}

	public boolean usesOpenSl()
	{
		// Example: routing 1 on SDK 8 gives false, and on SDK 9 or later gives true.
		return routing == 2 || (supportsOpenSl() && routing == 1);
	}

	/**
	 * Unlike the record source lookup, a missing field is rethrown as a RuntimeException, so
	 * detectAudioMode can move on to the next candidate.
	 */
	private static int lookupModeInCommunication()
	{
		int mode;
		try {
			Field f = AudioManager.class.getDeclaredField("MODE_IN_COMMUNICATION");
			mode = f.getInt(AudioManager.class);
		} catch (Exception e) {
			Logger.warn("PJSIPAudio MODE_IN_COMMUNICATION obtain error: " + e);
			throw new RuntimeException(e);
		}

		return mode;
	}

	private static final int[] sampleRates = new int[]{48000,44100,32000,22050,16000,11025,8000};

	private static int lookupModeInCallNetwork()
	{
		int mode;
		try {
			Field f = AudioManager.class.getDeclaredField("MODE_IN_CALL_NETWORK");
			mode = f.getInt(AudioManager.class);
		} catch (Exception e) {
			Logger.warn("PJSIPAudio MODE_IN_CALL_NETWORK obtain error: " + e);
			throw new RuntimeException(e);
		}

		return mode;
	}
}
