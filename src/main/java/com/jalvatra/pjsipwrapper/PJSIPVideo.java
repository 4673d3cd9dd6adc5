/*
 * Keeps the state of the video capture and render streams and the local video settings for the
 * native SIP stack. Captured frames go to the native stream only while capture is started.
 * Rendered frames reach the listener unless the renderer is stopped. New local settings are read
 * from the app settings and passed down only while neither stream is started.
 */
package com.jalvatra.pjsipwrapper;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.settings.SettingsManagerImpl;
import com.jalvatra.config.VideoSize;
import com.jalvatra.util.Logger;

public class PJSIPVideo {

	private static int sLocalBitrate;
	private static int sLocalFps;
	private static int sLocalWidth;
	private static int sLocalHeight;

	// stream 0 is capture, stream 1 is render;
	// states: 0 closed, 1 initialized, 2 created, 4 started, 8 stopped
	private static int sCaptureStreamState = 0;
	private static int sRendererStreamState = 0;

	private static VideoFrameListener sIncomingVideoFrameListener;

	private static PJSIPVideo sInstance = null;

	public static void setVideoRenderListener(
			VideoFrameListener videoListener) {
		sIncomingVideoFrameListener = videoListener;
	}

	/**
	 * Creates the single instance lazily under a class lock, so concurrent first calls still
	 * create only one object.
	 */
	public static PJSIPVideo getInstance() {
		synchronized (SettingsManagerImpl.class) {
			if (sInstance == null) {
				sInstance = new PJSIPVideo();
			}
		}
		return sInstance;
	}

	/**
	 * Copies size, frame rate and bitrate from the current settings into the static fields that
	 * setLocalVideoSettings passes to native code.
	 */
	public static void initVideo() {
		Logger.debug("PJSIPVideo.initVideo()");

		getInstance();

		SettingsHost p = VippieApplication.getSettings();
		VideoSize vSettings = p.getVideoSize();

		Logger.verbose("PJSIPVideo: initVideo(): " + vSettings.width + "x"
				+ vSettings.height + "fps: " + p.getVideoFps()
				+ ", bps: " + p.getVideoBps());

		sLocalWidth = vSettings.width;
		sLocalHeight = vSettings.height;
		sLocalFps = p.getVideoFps();
		sLocalBitrate = p.getVideoBps();
	}

	private static void init(int streamId) {
		if (streamId == 0) {
			sCaptureStreamState = 1;
		}

		if (streamId == 1) {
			sRendererStreamState = 1;
		}
	}

	private static void close(int streamId) {
		if (streamId == 0) {
			sCaptureStreamState = 0;
		}

		if (streamId == 1) {
			sRendererStreamState = 0;
		}
	}

	private static void start(int streamId) {
		if (streamId == 0) {
			sCaptureStreamState = 4;
		}

		if (streamId == 1) {
			sRendererStreamState = 4;
		}
	}

	private static void stop(int streamId) {
		sRendererStreamState = 8;
	}

	private static void streamCreatedCallback(int streamId) {
		if (streamId == 0) {
			sCaptureStreamState = 2;
		}

		if (streamId == 1) {
			sRendererStreamState = 2;
		}
	}

    @SuppressWarnings("unused")
	public static void renderVideoFrameCallback(int pixels[], int width, int height) {
		// Each state is a single value, so the bit test skips frames only in the stopped state 8;
		// frames arriving while the renderer is closed, initialized or created still pass.
		if (sIncomingVideoFrameListener != null
				&& (sRendererStreamState & 8) == 0) {
			sIncomingVideoFrameListener.onFrame(pixels,
					width, height);
		}

	}


    public static void onFrameCaptured(byte[] data, int width, int height, int rotation) {
        // Only state 4 has bit 4 set, so frames are pushed only while capture is started; null
        // data is dropped.
        if ((sCaptureStreamState & 4) != 0 && data != null) {
            PJSIPWrapper.pushVideoFrameToStream(data, width, height, rotation);
        }
	}

	public static void setLocalVideoSettings() {

        // video parameters cannot be changed while a stream is running
		if (sCaptureStreamState == 4
				|| sRendererStreamState == 4) {
			return;
		}

		initVideo();
		PJSIPWrapper.setLocalVideoSettings(sLocalWidth, sLocalHeight,
				sLocalFps, sLocalBitrate, VippieApplication.isWifiConnected());
	}

}
