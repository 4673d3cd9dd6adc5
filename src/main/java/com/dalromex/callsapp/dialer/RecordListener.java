package com.dalromex.callsapp.dialer;

import android.media.MediaRecorder;
import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsListener;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.util.Logger;

/**
 * Starts recording the active call's audio to a file under the app's attachments folder, or stops
 * the recording when pressed again. The engine records nothing, so the device's recorder does it.
 * The options popup is built anew each time, so the recording is kept here; it also stops when the
 * call it records ends.
 */
final class RecordListener implements View.OnClickListener {

	static int recordedCallId = -1;
	static MediaRecorder recorder;
	static CallsManager recordedCalls;
	private static final CallsListener CALL_END = new CallsListener() {
		@Override
		public void onCallsChanged(Call[] calls, Call activeCall) {
		}

		@Override
		public void onCallEnded(Call call) {
			if (call.getId() == recordedCallId) {
				stop();
			}
		}
	};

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
				stop();
				if (record) {
					MediaRecorder mr = new MediaRecorder();
					mr.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
					mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mr.setOutputFile("/sdcard/Vippie/attachments/call" + call.getId() + "_" + System.currentTimeMillis() + ".3gp");
					mr.prepare();
					mr.start();
					recorder = mr;
					recordedCallId = call.getId();
					recordedCalls = optionsHolder.callScreen.callManager;
					recordedCalls.addListener(CALL_END);
				}
			} catch (Exception e) {
				Logger.error("ContentViewActiveCall error setting call recording: " + e);
			}
		}
		optionsHolder.dismiss();
	}

	static void stop() {
		if (recorder != null) {
			recordedCalls.removeListener(CALL_END);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Logger.error("ContentViewActiveCall error stopping call recording: " + e);
			}
			recorder.release();
			recorder = null;
			recordedCallId = -1;
		}
	}
}
