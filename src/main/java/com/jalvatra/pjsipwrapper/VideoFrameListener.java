package com.jalvatra.pjsipwrapper;

/** Receives the remote video frames that the engine renders. */
public interface VideoFrameListener {
	void onFrame(int[] pixels, int width, int height);
}
