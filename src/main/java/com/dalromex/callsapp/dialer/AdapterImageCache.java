/*
 * Bitmap cache for the calls list adapter that refreshes the list whenever an avatar arrives and
 * starts a contact load whenever a lookup misses.
 */
package com.dalromex.callsapp.dialer;

import android.graphics.Bitmap;

import com.dalromex.callsapp.contacts.BitmapSoftCache;

final class AdapterImageCache extends BitmapSoftCache {
	final CallsListAdapter2 adapter;

	AdapterImageCache(CallsListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public synchronized void onAvatarReady(String _number, Bitmap avatar) {
		super.onAvatarReady(_number, avatar);
		
		// Redraws every visible row so rows bound before the image arrived pick up the new avatar.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onMiss(String number) {
		super.onMiss(number);

		// Passes itself as the callback, so a finished load comes back through onAvatarReady
		// above.
		adapter.contactCache.load(number, this, adapter.activity, adapter.handler);
	}
}
