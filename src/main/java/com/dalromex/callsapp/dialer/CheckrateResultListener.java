/*
 * Passes each rate result to the activity's handler as message 1, with the result as obj, which is
 * the form CheckrateMessageHandler's case 1 casts and displays.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.features.checkrate.RateListener;
import com.dalromex.callsapp.features.checkrate.RateResult;

final class CheckrateResultListener implements RateListener {

	final CheckrateActivity activity;

	CheckrateResultListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRateResult(RateResult result) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, result));
	}
}
