package com.dalromex.callsapp.features.attachment;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.jalvatra.util.Logger;

import java.io.File;

/**
 * Records a voice attachment into the "fileSavePath" file, for at most "durationLimit" seconds,
 * and hands the file back as the "path" extra when the user sends it.
 */
public class AudioRecordActivity extends VippieActivity implements View.OnClickListener, MediaRecorder.OnInfoListener, Runnable {

	private final Handler handler = new Handler();
	private MediaRecorder recorder;
	private String path;
	private int limit;
	private long startTime;
	private boolean recorded;
	private Button recordButton;
	private Button sendButton;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_record);
		path = getIntent().getStringExtra("fileSavePath");
		limit = getIntent().getIntExtra("durationLimit", 30);
		recordButton = (Button) findViewById(R.id.audio_record_toggle);
		sendButton = (Button) findViewById(R.id.audio_record_send);
		timeText = (TextView) findViewById(R.id.audio_record_time);
		recordButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.audio_record_cancel).setOnClickListener(this);
		sendButton.setEnabled(false);
		showTime(0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.audio_record_toggle) {
			if (recorder == null) {
				startRecording();
			} else {
				stopRecording();
			}
		} else if (id == R.id.audio_record_send) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
			finish();
		} else {
			stopRecording();
			new File(path).delete();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void startRecording() {
		new File(path).getParentFile().mkdirs();
		MediaRecorder mr = new MediaRecorder();
		try {
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(path);
			mr.setMaxDuration(limit * 1000);
			mr.setOnInfoListener(this);
			mr.prepare();
			mr.start();
		} catch (Exception e) {
			Logger.error("AudioRecordActivity: can not record to " + path, e);
			mr.release();
			return;
		}
		recorder = mr;
		recorded = false;
		sendButton.setEnabled(false);
		recordButton.setText(R.string.audio_record_stop);
		startTime = SystemClock.elapsedRealtime();
		handler.post(this);
	}

	private void stopRecording() {
		if (recorder == null) {
			return;
		}
		handler.removeCallbacks(this);
		try {
			recorder.stop();
			recorded = true;
		} catch (RuntimeException e) {
			// Stopping right after the start leaves no valid file.
			Logger.warn("AudioRecordActivity: nothing recorded", e);
		}
		recorder.release();
		recorder = null;
		recordButton.setText(R.string.audio_record_start);
		sendButton.setEnabled(recorded);
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecording();
		}
	}

	/**
	 * Shows the seconds recorded, once a second while recording.
	 */
	@Override
	public void run() {
		showTime((int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
		handler.postDelayed(this, 1000);
	}

	private void showTime(int seconds) {
		timeText.setText(getString(R.string.audio_record_time, Math.min(seconds, limit), limit));
	}

	@Override
	protected void onPause() {
		stopRecording();
		super.onPause();
	}
}
