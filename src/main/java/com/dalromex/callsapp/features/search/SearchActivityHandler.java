/*
 * Handler bound to the looper of the thread that creates it; it also keeps a reference to the
 * search activity.
 */
package com.dalromex.callsapp.features.search;

import android.os.Handler;

final class SearchActivityHandler extends Handler {

	final UserSearchActivity activity;

	SearchActivityHandler(UserSearchActivity activity) {
		super();
		this.activity = activity;
	}
}
