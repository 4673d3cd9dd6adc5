package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the dialpad to place another call; the calling screen closes it (request 99998) once the
 * active call changes.
 */
final class AddCallListener implements View.OnClickListener {

	final CallOptionsHolder optionsHolder;

	AddCallListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(optionsHolder.callScreen.activity, DialerActivity.class);
		intent.setAction("ACTION_NO_SPLASH");
		optionsHolder.callScreen.activity.startActivityForResult(intent, 99998);
		optionsHolder.dismiss();
	}
}
