/*
 * When the search button is tapped, reads the search box and, if the query is not empty, starts a
 * background search thread.
 */
package com.dalromex.callsapp.features.search;

import android.view.View;

import com.dalromex.callsapp.util.StringUtils2;

final class SearchClickListener implements View.OnClickListener {

	final UserSearchActivity activity;

	SearchClickListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {

		// read search query and start search
		String query = activity.searchText.getText().toString();

		// When the query is empty, nothing starts. Each non-empty tap starts its own SearchTask
		// thread, so repeated taps can run searches at the same time.
		if (!StringUtils2.isEmpty(query)) {
			SearchController controller = activity.searchController;
			SearchTask task = new SearchTask(controller, query);
			task.start();
		}
	}
}
