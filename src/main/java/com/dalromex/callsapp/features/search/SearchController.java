/*
 * Holds the search listener and a handler that runs on a looper from LooperFactory, and turns a
 * JSON array response into FoundUser objects. shutdown quits that looper, so messages posted after
 * it are not handled.
 */
package com.dalromex.callsapp.features.search;

import android.os.Handler;

import com.dalromex.callsapp.util.LooperFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Logger;

public final class SearchController {
	
	Handler handler = new SearchMessageHandler(this, new LooperFactory().createLooper());
	
	SearchListener listener;

	public SearchController(SearchListener listener) {
		this.listener = listener;
	}
	
	public final void shutdown() {
		handler.getLooper().quit();
	}
	
	/**
	 * Returns an empty list when the response is not a JSON array. A bad element is logged and
	 * skipped, so an array of three entries with one malformed gives two results.
	 */
	static ArrayList parseResults(String response) {
		ArrayList results = new ArrayList();
		
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(response);
	
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject json = jsonArray.getJSONObject(i);
					FoundUser result = new FoundUser(json);
					results.add(result);
				} catch (Exception e) {
					Logger.warn("UserSearch: error parsing found user as JsonObject", e);
				}
			} 
		} catch (JSONException e) {
			Logger.warn("UserSearch: error parsing response as JsonArray", e);
		}
		return results;
	}
}
