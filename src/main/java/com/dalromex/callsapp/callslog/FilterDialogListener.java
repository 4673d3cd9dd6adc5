/*
 * Single-choice handler for the view dialog: choices 0 to 3 reload the list with the same filter
 * index and cancel any running load, without changing which filter button is highlighted; the
 * dialog closes after any tap.
 */
package com.dalromex.callsapp.callslog;

import android.content.DialogInterface;

final class FilterDialogListener implements DialogInterface.OnClickListener {

	final CallsLogActivity activity;

	FilterDialogListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		switch (item) {
			case 0: activity.reloadList(0, false, true); break;
			case 1: activity.reloadList(1, false, true); break;
			case 2: activity.reloadList(2, false, true); break;
			case 3: activity.reloadList(3, false, true); break;
		}
		
		dialog.cancel();
	}
}
