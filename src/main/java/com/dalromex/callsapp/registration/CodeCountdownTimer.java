/*
 * Two-minute countdown shown on the registration screen. Each second it writes the remaining time
 * as mm:ss into the activity's countdown label. When time runs out it asks the activity's
 * presenter to apply state 3.
 */
package com.dalromex.callsapp.registration;

import android.os.CountDownTimer;
import android.widget.TextView;

final class CodeCountdownTimer extends CountDownTimer {
	final RegistrationActivity activity;

	public CodeCountdownTimer(RegistrationActivity activity) {
		super(120000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		this.activity.presenter.applyState(3);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		TextView view = this.activity.countdownLabel;
		// Integer division truncates, so 119987 ms becomes 119 seconds. That gives minutes 1 and
		// remainder 59, shown as "01:59", while 45 shows "00:45" and 9 shows "00:09".
		int seconds = (int) (millisUntilFinished / 1000L);
		String text = "00:0";
		if (seconds < 60) {
			if (seconds >= 10)
				text = "00:" + seconds;
			else
				text = text + seconds;
		} else {
			Integer minutes = Integer.valueOf(seconds / 60);

			String minutesText = minutes.toString();
			if (minutes.intValue() < 10)
				minutesText = "0" + minutesText + ":";
			else
				minutesText = minutesText + ":";
			Integer remainedSeconds = Integer.valueOf(seconds % 60);
			if (remainedSeconds.intValue() < 10)
				minutesText = minutesText + "0" + remainedSeconds.toString();
			else
				minutesText = minutesText + remainedSeconds;

			text = minutesText;
		}
		view.setText(text);
	}
}
