/*
 * Handler tied to the calling screen; handleMessage returns at once while the activity is
 * finishing.
 */
package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.os.Message;

final class NewCallingHandler extends Handler {

	final NewCallingActivity activity;

	NewCallingHandler(NewCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
	}
}
