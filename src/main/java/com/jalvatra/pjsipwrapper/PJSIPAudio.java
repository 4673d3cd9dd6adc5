/*
 * Static audio glue for the native SIP stack. It fixes the sample rate and buffer sizes when the
 * class loads, reports latency from them, and switches mute and speakerphone through the
 * AudioManager. Calls go init, start, stop, close. init fetches the AudioManager that start,
 * setMute and isSpeakerEnable use. start and stop hand the in-call and normal states to
 * AudioController by broadcast.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.audio.AudioController;
import com.jalvatra.util.Logger;

public class PJSIPAudio {
	/**
	 * Taken from the device config: 8000 unless the matching entry calls setWideband, which gives
	 * 16000.
	 */
	private static final int SAMPLE_RATE = selectBestSampleRate();

	/**
	 * Must stay below SAMPLE_RATE: static fields initialize in textual order, so placing these
	 * first would compute them from 0.
	 */
	private static final int MUL = SAMPLE_RATE / 8000;
	/**
	 * 160 samples is 20 ms at 8000 Hz; with MUL 2 at 16000 Hz the frame becomes 320, still 20 ms.
	 */
	private static final int FRAME_SIZE = MUL * 160;
	private static int sPlayBufferSize;
	private static int sRecordBufferSize;
	private static boolean sMute;
	private static AudioManager sAudioManager;

	static {
		// Twice the platform minimum, but never under five frames (800 at 8 kHz).
		int minPlayBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT) * 2;
		int minSize = FRAME_SIZE * 5;

		sPlayBufferSize = Math.max(minPlayBufferSize, minSize);
		int diff = sPlayBufferSize % FRAME_SIZE;
		sPlayBufferSize += diff;

		int minRecBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT) * 2;
		sRecordBufferSize = Math.max(minRecBufSize, minSize);
		diff = sRecordBufferSize % FRAME_SIZE;
		sRecordBufferSize += diff;

		// Both directions end up with the larger of the two sizes.
		sPlayBufferSize = sRecordBufferSize = Math.max(sPlayBufferSize,
				sRecordBufferSize);
	}

	private static int selectBestSampleRate() {
		AudioConfig config = AudioDeviceConfigs.getConfig();
		return config.getSampleRate();
	}

	private static int getSampleRate() {
		Logger.verbose("PJSIPAudio.getSampleRate sr = " + SAMPLE_RATE);
		return SAMPLE_RATE;
	}

	public static void init() {
		Logger.verbose("PJSIPAudio.init()");
		logInfo();

		sAudioManager = (AudioManager) VippieApplication.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE);
		enableSoundPreprocessingIfNeeded();
	}

	/**
	 * Native preprocessing is enabled only when the config carries a SoundPreprocessor. It is
	 * passed the frame size, the sample rate and that preprocessor's denoise, AGC and VAD
	 * settings.
	 */
	private static void enableSoundPreprocessingIfNeeded() {
		AudioConfig config = AudioDeviceConfigs.getConfig();
		SoundPreprocessor p = config.getPreprocessor();

		if (p != null) {
			Logger.info("Sound preprocessing: " + p);
			PJSIPWrapper.enableSoundPreprocessing(FRAME_SIZE, getSampleRate(),
					p.getDenoise(), p.getAgc(), p.getVad());
		}
	}

	private static void logInfo() {
		AudioConfig config = AudioDeviceConfigs.getConfig();
		Logger.info("Configuration: " + config);
		Logger.info(String.format("jniSoundSampleRate: %d", SAMPLE_RATE));
		Logger.info(String.format("supportsOpenSL: %b useOpenSL: %b",
				AudioConfig.supportsOpenSl(), config.usesOpenSl()));
		Logger.info(String
				.format("mips: %f", DeviceInfo.getCpuInfo().bogoMips));
	}

	public static void close() {
		Logger.verbose("PJSIPAudio.close()");
		sAudioManager = null;
	}

	public static void start() {
		Logger.verbose("PJSIPAudio.start()");
		// The mode change travels by broadcast, so the settings logged next may still be the ones
		// from before the call.
		AudioController.notifyInCall(VippieApplication.getAppContext());
		Logger.debug("PJSIPAudio Audio Manager settings before starting playing/recording...");
		logAudioManagerSettings();
	}

	private static void logAudioManagerSettings() {
		Logger.debug("PJSIPAudio audio mode: " + sAudioManager.getMode());
		Logger.debug("PJSIPAudio stream volume: "
				+ sAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		Logger.debug("PJSIPAudio stream max volume: "
				+ sAudioManager.getStreamMaxVolume(0));
		Logger.debug("PJSIPAudio mic mute: " + sAudioManager.isMicrophoneMute());
		Logger.debug("PJSIPAudio speakerphone on: "
				+ sAudioManager.isSpeakerphoneOn());
		Logger.debug("PJSIPAudio wiredheadset on: "
				+ sAudioManager.isWiredHeadsetOn());
	}

	/**
	 * Speaker and mute are reset before the normal-state broadcast, so the next call does not
	 * inherit them.
	 */
	public static void stop() {
		Logger.verbose("PJSIPAudio.stop()");
		setSpeaker(false);
		setMute(false);
		AudioController.notifyNormal(VippieApplication.getAppContext());
	}

	public static void release() {
		Logger.debug("PJSIPAudio release()");
		Logger.error("Process: " + android.os.Process.myPid());
	}

	/**
	 * sMute caches the last request, so repeating it does nothing even if the system mute changed
	 * in between. Requires init, since sAudioManager is used directly.
	 */
	public static void setMute(boolean mute) {
		if (mute != sMute) {
			sMute = mute;
			if (sAudioManager.isMicrophoneMute() != mute) {
				sAudioManager.setMicrophoneMute(mute);
			}
		}
	}

	@SuppressWarnings("unused")
	public static boolean isMuted() {
		return sMute;
	}

	/**
	 * Does nothing before init or after close. On a real change it also raises the voice call
	 * stream to the maximum of stream 0, which is STREAM_VOICE_CALL, with no flags, so no volume
	 * UI is shown.
	 */
	public static void setSpeaker(boolean on) {
		if (sAudioManager != null) {
			boolean isOn = sAudioManager.isSpeakerphoneOn();
			Logger.debug(String.format(
					"PJSIPAudio enabling speaker: %b currentlyEnabled: %b", on,
					isOn));
			if (on == isOn) {
				Logger.warn("PJSIPAudio speaker already in this state");
			} else {
				sAudioManager.setSpeakerphoneOn(on);
				sAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						sAudioManager.getStreamMaxVolume(0), 0);
			}
		}
	}

	public static boolean isSpeakerEnable() {
		return sAudioManager.isSpeakerphoneOn();
	}

	public static void setBluetoothEnable(boolean enable) {

	}
	@SuppressWarnings("unused")
	public static boolean isOpenSLAllowed()
	{
		AudioConfig config = AudioDeviceConfigs.getConfig();
		return config.usesOpenSl();
	}

	@SuppressWarnings("unused")
	public static int getPlayLatency() {
		// Integer milliseconds: a buffer of 800 at 8000 Hz gives 800 * 1000 / 8000 = 100.
		int latencyMillis = sPlayBufferSize * 1000 / SAMPLE_RATE;

		Logger.info("PJSIPAudio: play latency=" + latencyMillis);

		return latencyMillis;
	}

	@SuppressWarnings("unused")
	public static int getRecLatency() {
		int latencyMillis = sRecordBufferSize * 1000 / SAMPLE_RATE;

		Logger.info("PJSIPAudio: rec latency=" + latencyMillis);

		return latencyMillis;
	}

	public static int validateAudioClockRate(int clockRate) {
		return 0;
	}
}
