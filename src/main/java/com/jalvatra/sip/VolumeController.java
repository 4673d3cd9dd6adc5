package com.jalvatra.sip;

/** The in-call volume keys. */
public interface VolumeController {
	void volumeUp();

	void volumeDown();
}
