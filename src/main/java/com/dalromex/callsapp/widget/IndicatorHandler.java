package com.dalromex.callsapp.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 moves the indicator to its next frame.
 */
final class IndicatorHandler extends Handler {

	final SendingIndicator indicator;

	IndicatorHandler(SendingIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			indicator.advanceFrame();
		}
	}
}
