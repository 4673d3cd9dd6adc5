package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 sets the call controls over the video to the visibility in arg1; the avatar loader
 * also posts its results here, on the UI thread.
 */
final class ActiveCallHideHandler extends Handler {

	final ActiveCallContentView owner;

	ActiveCallHideHandler(ActiveCallContentView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.setViewsVisible(msg.arg1 == View.VISIBLE);
		} else {
			super.handleMessage(msg);
		}
	}
}
