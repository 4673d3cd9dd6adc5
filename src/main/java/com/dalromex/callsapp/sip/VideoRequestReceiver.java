/*
 * Receives video request broadcasts and asks the manager to run a VideoMediaStateAction on the
 * call with that id, passing the video request extra as the new video media state.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoRequestReceiver extends BroadcastReceiver {
	
	final SipCallsManager mManager;

	VideoRequestReceiver(SipCallsManager manager) {
		super();
		mManager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		final int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		final int isCallFlag = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		mManager.handleCallEvent(id, new VideoMediaStateAction(mManager, isCallFlag));
	}

}
