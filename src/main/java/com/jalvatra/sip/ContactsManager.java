package com.jalvatra.sip;

/** Sounds and audio routing of calls and messages: ringing, vibration, speaker and microphone. */
public interface ContactsManager extends VolumeController, MessageNotifier {
	void setListener(Account account);

	void startRinging();

	void stopRinging();

	void startVibrating();

	void stopVibrating();

	void stopDialing();

	void playSmsRingtone();

	void setSpeakerphoneOn(boolean on);

	boolean isSpeakerphoneOn();

	void setMicrophoneMuted(boolean muted);

	boolean isMicrophoneMuted();

	/** Stops every sound. */
	void reset();

	/** Rings while an incoming call waits for an answer, else stops ringing. */
	void refresh();
}
