/*
 * Forwards every click on its view to the dialer activity's onActivityAction, ignoring which view
 * was clicked.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class ActivityActionClickListener implements View.OnClickListener {

	final DialerActivity activity;

	ActivityActionClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityAction();
	}
}
