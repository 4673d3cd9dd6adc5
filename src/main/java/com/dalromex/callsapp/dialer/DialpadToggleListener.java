package com.dalromex.callsapp.dialer;

import android.view.View;

/**
 * Shows or hides the in-call dialpad from the call options, then closes them.
 */
final class DialpadToggleListener implements View.OnClickListener {

	final CallOptionsHolder optionsHolder;

	DialpadToggleListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		ActiveCallContentView.toggleDialpad(optionsHolder.callScreen, true);
		optionsHolder.dismiss();
	}
}
