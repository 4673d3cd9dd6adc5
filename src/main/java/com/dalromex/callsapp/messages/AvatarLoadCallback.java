/*
 * Forwards a finished avatar load to the threads activity as what-code 2 on its handler. It sends
 * nothing once cancel() has been called or when no bitmap arrived.
 */
package com.dalromex.callsapp.messages;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class AvatarLoadCallback implements BitmapCallback
{
	final MsgThreadsActivity activity;
	private boolean cancelled;
	AvatarLoadCallback(MsgThreadsActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final void onBitmapLoaded(Bitmap avatar)
	{
		if (!cancelled && avatar != null) activity.handler.sendEmptyMessage(2);
	}

	public final void cancel()
	{
		cancelled = true;
	}
}
