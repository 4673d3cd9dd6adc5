package com.dalromex.callsapp.dialer;

import android.media.MediaRecorder;
import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * Starts recording the active call's audio to a file under the app's attachments folder, or stops
 * the recording when pressed again. The engine records nothing, so the device's recorder does it.
 * The options popup is built anew each time, so the recording is kept here.
 */
final class RecordListener implements View.OnClickListener {

	static int recordedCallId = -1;
	static MediaRecorder recorder;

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
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
					recordedCallId = -1;
				}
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
				}
			} catch (Exception e) {
				Logger.error("ContentViewActiveCall error setting call recording: " + e);
			}
		}
		optionsHolder.dismiss();
	}
}
