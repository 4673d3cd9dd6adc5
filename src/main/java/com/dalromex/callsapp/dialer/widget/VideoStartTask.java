/*
 * Runnable that shows the waiting indicator of the handler's content when it runs.
 */
package com.dalromex.callsapp.dialer.widget;

final class VideoStartTask implements Runnable {
	final VideoHandler handler;
	
	VideoStartTask(VideoHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.content.showWaiting();
	}
}
