/*
 * Runnable posted to the search screen's handler that makes the results list redraw from whatever
 * data the adapter currently holds.
 */
package com.dalromex.callsapp.features.search;

final class AdapterRefresher implements Runnable {

		final SearchUiListener listener;

		AdapterRefresher(SearchUiListener listener) {
			this.listener = listener;
		}

		@Override
		public final void run() {
			listener.activity.resultsAdapter.notifyDataSetChanged();
		}
	}
