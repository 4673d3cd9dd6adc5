/*
 * Converts playback stall events into handler messages: a resume posts code 0 and a stall posts
 * code 1 to the content's frameHandler.
 */
package com.dalromex.callsapp.dialer.widget;

final class VideoCallbacks implements VideoStallListener {
	final VideoContent content;
	
	VideoCallbacks(VideoContent content) {
		this.content = content;
	}

	@Override
	public final void onResumed() {
		content.frameHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onStalled() {
		content.frameHandler.sendEmptyMessage(1);
	}
}
