package com.dalromex.callsapp.features.search;

import android.os.Message;

import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Logger;

/**
 * A new thread for each query; several searches can run together, and each delivers its results
 * separately.
 */
final class SearchTask extends Thread {

	final SearchController controller;
	final String query;

	SearchTask(SearchController controller, String query) {
		this.controller = controller;
		this.query = query;
	}

	@Override
	public final void run() {
		// parse and store search response
		String httpResponse = null;
		
		// create parameter name - value list
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		// add search query param
		params.add(new BasicNameValuePair("q", query));
		// create form poster
		HttpFormPoster hfp = new HttpFormPoster();
		try {
			// get response from api server
			httpResponse = hfp.post(params, "https://api.service.example/search.ashx", null);
		} catch (Exception ex) {
			// Any failure leaves the response null, and null is reported to the listener as an
			// error.
			Logger.warn("Error deactivating account ", ex);
		}
		// ensure response is not empty
		if (StringUtils2.isEmpty(httpResponse)) {
			// Both an empty body and a failed post count as an error; an empty JSON array counts
			// as zero results instead.
			controller.listener.onError();
		} else {
			ArrayList results = SearchController.parseResults(httpResponse);

			// send results back to view
			controller.listener.onResults(results);
	 
			// remove older pending resolve messages
    		controller.handler.removeMessages(1);
    		// add resolve for every user with an id in results
    		for (FoundUser result : (ArrayList<FoundUser>) results) {
    			// Only users with an avatar and a real id (not -1) are resolved.
    			if (result.hasAvatar() && result.getId() != - 1) {
    				String from = String.valueOf(result.getId());
    				Message message = controller.handler.obtainMessage(1, from);
    				controller.handler.sendMessage(message);
    			}
    		}
		}
	 }
}
