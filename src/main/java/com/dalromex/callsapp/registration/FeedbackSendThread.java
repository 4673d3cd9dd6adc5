/*
 * Background thread that posts the phone number, OS and device details, app version and UDID as a
 * form to a remote endpoint. It then tells the handler's listener whether the callback was
 * scheduled.
 */
package com.dalromex.callsapp.registration;

import android.os.Build;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class FeedbackSendThread extends Thread {
	final String phoneNumber;
	final RegistrationHandler owner;
	final String udid;

	FeedbackSendThread(RegistrationHandler registrationHandler, String phoneNumber, String udid) {
		this.owner = registrationHandler;
		this.phoneNumber = phoneNumber;
		this.udid = udid;
	}

	@Override
	public final void run() {
		VippieApplication.getSettings();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(6);
		pairs.add(new BasicNameValuePair("pn", this.phoneNumber));
		pairs.add(new BasicNameValuePair("os", "and"));
		pairs.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
		pairs.add(new BasicNameValuePair("d", Build.DEVICE));
		pairs.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
		pairs.add(new BasicNameValuePair("udid", this.udid));
		HttpFormPoster formPoster = new HttpFormPoster();

		String json = "https://api.service.example/nc.ashx";
		try {
			String result = formPoster.post(pairs, json, null);
			Logger.debug("FeedbackActivity: feedback send response" + result);
			// Only a reply equal to "200" counts as success; any other reply, null included,
			// reports false. An exception from the post is only logged, and no listener callback
			// runs.
			if ("200".equals(result))
				this.owner.listener.onCallbackScheduled(true);
			else
				this.owner.listener.onCallbackScheduled(false);
		} catch (Exception e) {
			Logger.error("Error setting voicemail attachmend send email ", e);
		}
	}
}
