/*
 * Runnable that hides the waiting indicator of the handler's content when it runs.
 */
package com.dalromex.callsapp.dialer.widget;

final class VideoStopTask implements Runnable {
	final VideoHandler handler;
	
	VideoStopTask(VideoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.content.hideWaiting();
	}
}
