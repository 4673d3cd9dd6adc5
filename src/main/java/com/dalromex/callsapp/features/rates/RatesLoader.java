/*
 * Holds the context, result listener and handler that fetch threads share, and performs the
 * blocking HTTP POST for rates. requestRates runs on the calling thread, and its only caller here
 * is RatesFetchThread. setListener must be called before a fetch starts.
 */
package com.dalromex.callsapp.features.rates;

import android.content.Context;
import android.os.Handler;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RatesLoader {

	RatesListener listener;

	Context context;
	
	/**
	 * A field initializer, so it binds to the looper of the thread that constructs the loader;
	 * both activities construct it in onCreate on the UI thread.
	 */
	Handler handler = new RatesHandler(this);
	
	public RatesLoader(Context context) {
		this.context = context;
	}

	public final void setListener(RatesListener listener) {
		this.listener = listener;
	}
	
	static String requestRates(String countryCode) {
	
		// The request carries a single form field, "cc", holding the country code.
		List<NameValuePair> params = new ArrayList<NameValuePair>(1); 
		VippieApplication.getSettings();
		params.add(new BasicNameValuePair("cc", countryCode));

		String httpResponse = null;
		HttpFormPoster poster = new HttpFormPoster();
		try { 
			httpResponse = poster.post(params, "https://api.rates-service.example/rates.ashx", null);
		} catch (Exception e) {
			Logger.warn("Error setting voicemail attachmend send email ", e);
		}
		// the poster answers "" when the request fails
		return "".equals(httpResponse) ? null : httpResponse;
	}	
	
}
