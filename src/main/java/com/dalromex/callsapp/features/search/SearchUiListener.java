/*
 * Carries search callbacks from worker threads over to the UI. Each callback wraps its work in a
 * Runnable and posts it to the activity's handler, so adapter and toast updates run on that
 * handler's thread rather than the calling thread.
 */
package com.dalromex.callsapp.features.search;

import java.util.ArrayList;

final class SearchUiListener implements SearchListener {

	final UserSearchActivity activity;

	SearchUiListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResults(ArrayList results) {
		ResultsUpdater updater = new ResultsUpdater(this, results);
		activity.handler.post(updater);
	}

	@Override
	public final void onError() {
		ErrorToast toast = new ErrorToast(this);
		activity.handler.post(toast);
	}
	
	@Override
	public final void onRefresh() {
		Runnable refresher = new AdapterRefresher(this);
		activity.handler.post(refresher);
	}
}
