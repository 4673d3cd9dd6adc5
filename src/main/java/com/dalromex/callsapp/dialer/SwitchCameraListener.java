package com.dalromex.callsapp.dialer;

import android.view.View;

/**
 * Restarts the video capture, which opens the next camera of the device.
 */
final class SwitchCameraListener implements View.OnClickListener {

	final CallOptionsHolder optionsHolder;

	SwitchCameraListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		optionsHolder.callScreen.videoContent.startVideo();
		optionsHolder.dismiss();
	}
}
