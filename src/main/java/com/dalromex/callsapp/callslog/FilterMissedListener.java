/*
 * Button handler that switches to filter 3 (missed calls) and highlights the missed button;
 * reloadList does nothing if filter 3 is already active.
 */
package com.dalromex.callsapp.callslog;

import android.view.View;

import com.dalromex.callsapp.R;

final class FilterMissedListener implements View.OnClickListener {

	final CallsLogActivity activity;

	FilterMissedListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.reloadList(3, false, true);
		activity.selectFilterButton(R.id.call_log_filter_missed);		
	}
}
