package com.dalromex.callsapp.features.profile;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the avatar source dialog when the avatar is tapped.
 */
final class ShowDialogClickListener implements View.OnClickListener {
	final MyProfileActivity activity;
	final AlertDialog dialog;

	ShowDialogClickListener(MyProfileActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.show();
	}
}
