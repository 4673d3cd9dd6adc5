package com.dalromex.callsapp.dialer;

import android.view.View;

import com.dalromex.callsapp.sip.SipManager;
import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * Starts recording the active call, or stops it when that call is the one being recorded. The
 * options popup is built anew each time, so the recorded call is kept here.
 */
final class RecordListener implements View.OnClickListener {

	static int recordedCallId = -1;

	final CallOptionsHolder optionsHolder;

	RecordListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		Call call = optionsHolder.callScreen.getActiveCall();
		if (call != null) {
			boolean record = recordedCallId != call.getId();
			try {
				SipManager.getService().setCallRecording(call.getId(), record);
				recordedCallId = record ? call.getId() : -1;
			} catch (Exception e) {
				Logger.error("ContentViewActiveCall error setting call recording: " + e);
			}
		}
		optionsHolder.dismiss();
	}
}
