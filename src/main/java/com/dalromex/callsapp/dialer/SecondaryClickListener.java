/*
 * On click, asks the dialer activity's dialpad for its active call.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {

	final DialerActivity activity;

	SecondaryClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialpad.getActiveCall();
	}
}
