/*
 * Runnable that shows the feedback activity's sent toast; it is posted to the activity's handler
 * after a successful send.
 */
package com.dalromex.callsapp.dialer;

final class FeedbackSuccessTask implements Runnable {

	final FeedbackActivity activity;

	FeedbackSuccessTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSentToast();
	}
}
