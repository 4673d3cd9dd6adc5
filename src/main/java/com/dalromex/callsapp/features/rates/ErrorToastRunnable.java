/*
 * Shows a long toast about a failed internet connection using the loader's context; it is posted
 * to the loader's handler so the toast is made on the UI thread, not the fetch thread.
 */
package com.dalromex.callsapp.features.rates;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class ErrorToastRunnable implements Runnable {
	
	final RatesLoader loader;

	ErrorToastRunnable(RatesLoader loader) {
		this.loader = loader;		
	}
	
	
	public final void run() {
		
		Toast.makeText(
				loader.context,
				loader.context.getText(R.string.registration_problem_with_internet_connection),
				Toast.LENGTH_LONG).show();
	}
	
}
