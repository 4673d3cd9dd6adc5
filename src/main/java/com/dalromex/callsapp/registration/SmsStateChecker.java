/*
 * Performs one registration state check: it posts the UDID as a form to the state endpoint and
 * delivers a RegistrationState to its StateCheckListener on the calling thread. A JSON reply gives
 * the state from "s" and the code parsed from "c".
 */
package com.dalromex.callsapp.registration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.util.Logger;

public final class SmsStateChecker {
	private StateCheckListener listener;

	public SmsStateChecker(StateCheckListener listener) {
		this.listener = listener;
	}

	public final void checkState(String udid) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(1);
		pairs.add(new BasicNameValuePair("udid", udid));

		String body = "";
		HttpFormPoster formPoster = new HttpFormPoster();
		try {
			String json = "https://api.service.example/ds.ashx";
			body = formPoster.post(pairs, json, null);
		} catch (Exception e) {
			// The listener gets code -1 here, and body stays empty, so the length test below adds
			// no second callback.
			Logger.error("Error sending registration set one request ", e);
			RegistrationState state = new RegistrationState(this,
					"error", -1);
			this.listener.onStateResult(udid, state);
		}

		// Short bodies produce no callback, and polling stops; malformed JSON reports an error
		// result; a non-numeric "c" throws NumberFormatException.
		if (body.length() > 3)
			try {
				JSONObject jObj = new JSONObject(body);
				String stateString = jObj.getString("s");
				// A missing "s" or "c" also throws JSONException and is reported as code -1.
				int code = Integer.parseInt(jObj.getString("c"));
				RegistrationState state = new RegistrationState(this, stateString,
						code);
				this.listener.onStateResult(udid, state);
			} catch (JSONException e) {
				Logger.debug("RegistrationSmsStateCheck: error or not a JsonObject " + body);
				e.printStackTrace();
				RegistrationState state = new RegistrationState(this,
						"error", -1);
				this.listener.onStateResult(udid, state);
			}
	}
}
