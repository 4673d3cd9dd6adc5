/*
 * Positive-button handler for delete-all: it deletes by the activity's current filterMode and
 * filterNumber, then forces a list reload.
 */
package com.dalromex.callsapp.callslog;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final CallsLogActivity activity;

	DeleteConfirmListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		// Mode 0 deletes by number; for modes 1 to 3 the store type is filterMode minus one; any
		// other mode deletes nothing but the list is still refreshed.
		switch (activity.filterMode) {
		case 0: activity.callLogStore.deleteByNumber(activity.filterNumber); break;
		case 1: activity.callLogStore.deleteByType(0, activity.filterNumber); break;
		case 2: activity.callLogStore.deleteByType(1, activity.filterNumber); break;
		case 3: activity.callLogStore.deleteByType(2, activity.filterNumber); break;
		}
		
		activity.refreshList(false);
	}
}
