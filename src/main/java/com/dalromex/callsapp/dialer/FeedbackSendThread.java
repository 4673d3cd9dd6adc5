/*
 * Background thread that posts a feedback message as form fields to the feedback endpoint,
 * together with the stored account user name and password, OS version, device and app version. It
 * then reports the outcome to the feedback activity.
 */
package com.dalromex.callsapp.dialer;

import android.os.Build;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class FeedbackSendThread extends Thread {

	final FeedbackActivity activity;
	final String message;

	FeedbackSendThread(FeedbackActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {

		AccountInfo accountInfo = VippieApplication.getSettings();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("l", accountInfo.getUserName()));
		nameValuePairs.add(new BasicNameValuePair("p", accountInfo.getPassword()));
		nameValuePairs.add(new BasicNameValuePair("os", "and"));
		nameValuePairs.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
		nameValuePairs.add(new BasicNameValuePair("d", Build.DEVICE));
		nameValuePairs.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
		nameValuePairs.add(new BasicNameValuePair("msg", message));

		HttpFormPoster poster = new HttpFormPoster();
		try {
			// post returns the server's response text only after the request finishes, so run must
			// stay off the UI thread; the third argument is passed as null.
			String response = poster.post(nameValuePairs, "https://api.voipservice.example/feedback.ashx", null);
			// Only the exact response text "200" counts as success. Success is shown through the
			// activity's handler, and any other text calls showSentErrorToast.
			if("200".equals(response)) {
				activity.handler.post(new FeedbackSuccessTask(activity));
			} else {
				activity.showSentErrorToast();
			}
			// The response is logged whether the send succeeded or not.
			Logger.info("FeedbackActivity: feedback send response" + response);
		} catch (Exception e) {
			Logger.logException("Error setting voicemail attachmend send email ", e);
		}
	}
}
