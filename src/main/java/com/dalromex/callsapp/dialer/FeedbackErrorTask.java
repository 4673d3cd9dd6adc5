package com.dalromex.callsapp.dialer;

import android.widget.Toast;

import com.dalromex.callsapp.R;

/**
 * Runs on the activity handler to tell that the feedback could not be sent.
 */
final class FeedbackErrorTask implements Runnable {

	final FeedbackActivity activity;

	FeedbackErrorTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.feedback_not_sent, Toast.LENGTH_LONG).show();
	}
}
