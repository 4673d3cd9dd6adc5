/*
 * Reloads the dialer's contacts from file when an avatar bitmap arrives, unless cancel was called
 * first; a null bitmap triggers nothing.
 */
package com.dalromex.callsapp.dialer;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class AvatarLoadCallback2 implements BitmapCallback {

    final DialerActivity activity;

    AvatarLoadCallback2(DialerActivity activity) {
    	this.activity = activity;
    }
	/**
	 * Once set, this is never cleared, so a cancelled callback stays inert for good.
	 */
	private boolean cancelled;

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (!cancelled) {
			if (bitmap != null) {
				activity.initContactsFromFile();
			}
		}
	}

	public final void cancel() {
		cancelled = true;
	}
}
