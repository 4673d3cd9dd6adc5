/*
 * Receives a finished avatar bitmap load and asks the activity to redraw its contact rows, unless
 * cancel was called first or no bitmap arrived.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class AvatarLoadCallback implements BitmapCallback
{
	/**
	 * Once set it stays set; nothing in this class clears it, so a cancelled callback never
	 * refreshes again.
	 */
	private boolean cancelled;	
	final ContactsActivity activity;
	
	AvatarLoadCallback(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onBitmapLoaded(final Bitmap bitmap)
	{
		if (this.cancelled || bitmap == null) return;
		this.activity.refreshContactViews();
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
}
