package com.dalromex.callsapp.features.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Item 0 takes the avatar with the camera into a file (request code 1), item 1 picks it from the
 * gallery (request code 3); both go on to the crop.
 */
final class AvatarSourceClickListener implements DialogInterface.OnClickListener {
	final MyProfileActivity activity;

	AvatarSourceClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			File file = new File("/sdcard/Vippie/avatars/VippieAvatarCamera.jpg");
			file.getParentFile().mkdirs();
			activity.imageUri = Uri.fromFile(file);
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri), 1);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
		}
	}
}
