/*
 * Button handler that switches to filter 0 (all calls) and highlights the in/out button;
 * reloadList does nothing if filter 0 is already active.
 */
package com.dalromex.callsapp.callslog;

import android.view.View;

import com.dalromex.callsapp.R;

final class FilterInOutListener implements View.OnClickListener {

	final CallsLogActivity activity;

	FilterInOutListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.reloadList(0, false, true);
		activity.selectFilterButton(R.id.call_log_filter_in_out);

	}
}
