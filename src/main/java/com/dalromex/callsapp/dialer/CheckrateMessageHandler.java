/*
 * Applies a rate lookup result to the rate-check screen on the thread of this handler's looper,
 * which the plain Handler constructor takes from the constructing thread. Message 1 carries a
 * RateResult in obj; any other message is ignored.
 */
package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.features.checkrate.RateResult;

final class CheckrateMessageHandler extends Handler {

	final CheckrateActivity activity;

	CheckrateMessageHandler(CheckrateActivity owner) {
		activity = owner;
	}

	public final void handleMessage(Message msg) {
		switch(msg.what) {

			case 1:

				RateResult result = (RateResult) msg.obj;
				// The number, rate and extra fields fill the destination, rate and duration views.
				activity.destinationView.setText(result.number);
				activity.rateView.setText(result.rate);
				activity.durationView.setText(result.extra);
				break;
		}
	}
}
