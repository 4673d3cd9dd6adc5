/*
 * Runnable that gives the search adapter a new result list and then makes the list redraw, so both
 * steps happen together on the handler's thread.
 */
package com.dalromex.callsapp.features.search;

import java.util.ArrayList;

final class ResultsUpdater implements Runnable {

		final SearchUiListener listener;
		final ArrayList results;

		ResultsUpdater(SearchUiListener listener, ArrayList results) {
			this.listener = listener;
			this.results = results;
		}

		@Override
		public final void run() {
			listener.activity.resultsAdapter.setResults(results);
			// setResults only replaces the adapter's reference, so without this call the list
			// would keep showing the old rows.
			listener.activity.resultsAdapter.notifyDataSetChanged();
		}
	}
