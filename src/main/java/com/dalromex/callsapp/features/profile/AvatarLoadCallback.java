package com.dalromex.callsapp.features.profile;

import android.graphics.Bitmap;

import com.dalromex.callsapp.features.avatar.PresenceListener;
import com.jalvatra.util.Logger;

/**
 * Shows the user's avatar once the avatars are synced; start and failure only leave the current
 * image.
 */
final class AvatarLoadCallback implements PresenceListener {
	final MyProfileActivity activity;

	AvatarLoadCallback(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadFailed(String message) {
		Logger.warn("MyProfileActivity: avatar not loaded: " + message);
	}

	@Override
	public final void onLoadFinished() {
		activity.handler.post(() -> {
			Bitmap bitmap = ProfileService.loadAvatar();
			if (bitmap != null) {
				activity.avatar.setImageBitmap(bitmap);
			}
		});
	}
}
