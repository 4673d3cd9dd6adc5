/*
 * Receives a contact photo through the bitmap callback and applies it through the activity's
 * handler. onBitmapLoaded stores a non-null bitmap and posts this task, and run() sets the avatar
 * image and its click listener. After cancel(), later bitmaps are dropped, but a run already
 * posted still executes because run() does not check the flag.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class ContactPhotoTask implements BitmapCallback, Runnable {
	final ContactInfoActivity activity;
	private Bitmap bitmap;
	private boolean cancelled;
	
	ContactPhotoTask(ContactInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bmp) {
		if (cancelled) {
			return;
		}
		
		if (bmp != null) {
			this.bitmap = bmp;
			activity.handler.post(this);
		}
	}
	
	public final void cancel() {
		cancelled = true;
	}
	
	@Override
	public final void run() {
		activity.avatarImage.setImageBitmap(bitmap);
		activity.avatarImage.setOnClickListener(ContactInfoActivity.getAvatarClickListener(activity));
	}
}
