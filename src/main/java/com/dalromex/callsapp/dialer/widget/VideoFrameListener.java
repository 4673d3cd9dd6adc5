/*
 * Frame callback that wraps each incoming pixel buffer and its width and height in a VideoFrame
 * and passes it to the view's drawFrame.
 */
package com.dalromex.callsapp.dialer.widget;

import com.jalvatra.pjsipwrapper.FrameListener;

final class VideoFrameListener implements FrameListener {
	final VideoView view;
	
	VideoFrameListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onFrame(int[] imageBuffer, int width, int height) {
		view.drawFrame(new VideoFrame(view, imageBuffer, width, height));
	}
}
