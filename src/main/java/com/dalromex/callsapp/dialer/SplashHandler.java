/*
 * Handler that calls the splash activity's onSplashFinished for message code 0 and passes any
 * other code to the default Handler handling.
 */
package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.onSplashFinished();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
