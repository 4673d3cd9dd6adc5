/*
 * Bitmap callback given to avatar creation that ignores every bitmap delivered to it, so rows keep
 * whatever image was set right away.
 */
package com.dalromex.callsapp.callslog;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class AvatarCallbackNoOp implements BitmapCallback {
	final CallsLogBaseAdapter adapter;
	
	AvatarCallbackNoOp(CallsLogBaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		//no op
	}
}
