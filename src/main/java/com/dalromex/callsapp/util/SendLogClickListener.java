package com.dalromex.callsapp.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Saves the address the logs go to, then hands the description, the device data and the recent
 * system log to an e-mail app, and closes the screen.
 */
final class SendLogClickListener implements View.OnClickListener {

	final Activity activity;
	final EditText emailEdit;
	final EditText descriptionEdit;

	SendLogClickListener(Activity activity, EditText emailEdit, EditText descriptionEdit) {
		this.activity = activity;
		this.emailEdit = emailEdit;
		this.descriptionEdit = descriptionEdit;
	}

	@Override
	public final void onClick(View v) {
		String email = emailEdit.getText().toString().trim();
		VippieApplication.getSettings().setLogSenderEmail(email);
		String text = descriptionEdit.getText().toString() + "\n\n" + DeviceInfo.getManufacturer() + " " + DeviceInfo.getModel()
				+ ", Android " + DeviceInfo.getReleaseVersion() + ", " + VippieApplication.getVersionName() + "\n\n" + readSystemLog();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, DeviceInfo.systemLogTag);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(Intent.createChooser(intent, DeviceInfo.systemLogTag));
		} catch (Exception e) {
			Logger.warn("SendLogClickListener: no application to send the log: " + e);
		}
		activity.finish();
	}

	/**
	 * The last 1000 lines of the system log, or "" when it can't be read.
	 */
	private static String readSystemLog() {
		StringBuilder log = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-t", "1000" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			Logger.warn("SendLogClickListener: error reading the system log: " + e);
		}
		return log.toString();
	}
}
