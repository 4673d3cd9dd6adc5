package com.dalromex.callsapp.features.checkrate;

import android.os.Handler;
import android.os.Looper;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.profile.ProfileService;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsHost;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the rate service what a number costs, one request after another off the main thread, with
 * the country and language of the settings at that moment; every answer, failed ones too, goes to
 * the listeners on the main thread.
 */
public final class RateChecker {

	private static final String URL = "https://api.rates-service.example/checkrate.ashx";

	private final Set listeners = new CopyOnWriteArraySet();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public final void addListener(RateListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(RateListener listener) {
		listeners.remove(listener);
	}

	public final void checkRate(String number) {
		executor.execute(new RateRequest(this, number));
	}

	final void request(String number) {
		SettingsHost settings = VippieApplication.getSettings();
		List<NameValuePair> params = ProfileService.credentials();
		params.add(new BasicNameValuePair("n", number));
		params.add(new BasicNameValuePair("cc", settings.getCountryCode()));
		params.add(new BasicNameValuePair("lang", settings.getLanguage()));
		handler.post(new RateDelivery(this, new RateResult(number, new HttpFormPoster().post(params, URL, null))));
	}

	final void deliver(RateResult result) {
		for (Object listener : listeners) {
			((RateListener) listener).onRateResult(result);
		}
	}
}
