package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;

/**
 * Stops loading the profile when its progress dialog goes away before the load is done.
 */
final class TaskDismissListener implements DialogInterface.OnDismissListener {
	final MyProfileActivity activity;

	TaskDismissListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
	}
}
