/*
 * Fetches a text resource by identifier and language in the background: requestResource starts a
 * ResourceThread, which calls downloadResource and passes the text to the registered callback.
 */
package com.dalromex.callsapp.features.resources;

import java.util.ArrayList;
import java.util.List;

import com.dalromex.callsapp.network.CredentialedHttpPoster;
import com.dalromex.callsapp.network.HeaderPair;
import com.jalvatra.util.Logger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceLoader {

	protected ResourceCallback callback;

	/**
	 * Must be set before requestResource; the thread reads it only after the download finishes.
	 */
	public final void setCallback(ResourceCallback callback) {
		this.callback = callback;
	}

	public final boolean requestResource(String resourceIdentifier, String lang) {
		Thread t = new ResourceThread(this, resourceIdentifier, lang);
		t.start();
		// Always returns true; success or failure is reported only through the callback.
		return true;
	}

	/**
	 * Posts k=identifier with an Accept-Language header. A network error or a reply of three
	 * characters or fewer gives "", a JSON reply gives its "t" field, and unparsable JSON returns
	 * the raw reply.
	 */
	static String downloadResource(String resourceIdentifier, String language) {
		Logger.info("Resource geter: get res for: " + resourceIdentifier + " language: " + language);
		List<BasicNameValuePair> vals = new ArrayList<BasicNameValuePair>(1);
		BasicNameValuePair pair = new BasicNameValuePair("k", resourceIdentifier);
		vals.add(pair);
		CredentialedHttpPoster poster = new CredentialedHttpPoster();
		String response = "";
		try {
			ArrayList<HeaderPair> headers = new ArrayList<HeaderPair>(1);
			HeaderPair pair2 = new HeaderPair("Accept-Language", language);
			headers.add(pair2);
			response = poster.post(vals, "https://resources.example/res.ashx", headers);
			Logger.debug("response: " + response);
		} catch (Exception e) {
			Logger.debug(e);
			return response;
		}
		if (response.length() > 3) {
			try {
				JSONObject obj = new JSONObject(response);
				String value = obj.getString("t");
				response = value;
			} catch (JSONException e) {
				Logger.info("Problem parsing resource response: ", e);
			}
		} else {
			response = "";
		}
		return response;
	}

}
