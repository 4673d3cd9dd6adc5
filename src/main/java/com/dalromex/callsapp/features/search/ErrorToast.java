/*
 * Runnable posted to the search screen's handler that shows a long toast saying the search failed,
 * using the activity's stored context.
 */
package com.dalromex.callsapp.features.search;

import android.widget.Toast;

final class ErrorToast implements Runnable {

	final SearchUiListener listener;
	
	ErrorToast(SearchUiListener listener) {
		this.listener = listener;
	}
	
    @Override
    public final void run() {
    	Toast.makeText(listener.activity.context, "Error occured", Toast.LENGTH_LONG).show();
    }
}
