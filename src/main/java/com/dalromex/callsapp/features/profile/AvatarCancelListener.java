package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;

import java.io.File;

/**
 * No crop app was chosen: the picked image is dropped, and a photo taken for it is deleted.
 */
final class AvatarCancelListener implements DialogInterface.OnCancelListener {
	final MyProfileActivity activity;

	AvatarCancelListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.imageUri != null && "file".equals(activity.imageUri.getScheme())) {
			new File(activity.imageUri.getPath()).delete();
		}
		activity.imageUri = null;
	}
}
