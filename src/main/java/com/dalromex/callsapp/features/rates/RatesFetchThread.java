/*
 * Background thread that requests rates for one country code and parses the JSON reply into a
 * RatesData. It always reports to the loader's listener, with empty lists if the request or
 * parsing failed. A null response also posts an error toast.
 */
package com.dalromex.callsapp.features.rates;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RatesFetchThread extends Thread {

	final RatesLoader loader;
	final String countryCode;

	RatesFetchThread(RatesLoader loader, String countryCode) {
		super();
		this.loader = loader;
		this.countryCode = countryCode;
	}

	public final void run() {

		String httpResponse = RatesLoader.requestRates(countryCode);

		Logger.info("RatesActivity: ws response: " + httpResponse);

		RatesData data = new RatesData();

		// Null means there is no usable reply, since requestRates turns an empty body into null as
		// well.
		if (httpResponse != null) {
			try {
				JSONObject root = new JSONObject(httpResponse);
				// "cr" holds call rates: each object's "d" becomes the row name and "r" the rate,
				// with the localized suffix appended after a space.
				if (root.has("cr")) {

					JSONArray crrates = root.getJSONArray("cr");

					for (int i = 0; i < crrates.length(); i++) {

						JSONObject crrate = crrates.getJSONObject(i);

						RateEntry rate = new RateEntry(
								crrate.getString("d"),
								crrate.getString("r") + " "
										+ loader.context.getResources().getString(R.string.dialpad_rate_suffix));

						data.getCallRates().add(rate);
					}
				}
				if (root.has("sr")) {

					JSONArray srrates = root.getJSONArray("sr");

					for (int i = 0; i < srrates.length(); i++) {

						JSONObject srrate = srrates.getJSONObject(i);

						// SMS rates get a "$" prefix instead of a suffix, e.g. an "r" of "0.05"
						// shows "$0.05".
						RateEntry rate = new RateEntry(
								srrate.getString("d"),
								"$" + srrate.getString("r"));

						data.getSmsRates().add(rate);
					}

				}
			} catch (JSONException e) {
				// Entries parsed before the failing element stay in data, so a partial list is
				// still delivered.
				Logger.error("RatesActivity: error parsing json from response" + e);
			}

		} else {
			loader.handler.post(new ErrorToastRunnable(loader));
		}
		
		// Reached on success and on failure alike, so the screen is refreshed with whatever was
		// parsed, possibly nothing.
		loader.listener.onRatesLoaded(data);
		
	}
}
