/*
 * Turns an audio media state broadcast into an AudioMediaStateAction, which the manager runs
 * against the call matching the broadcast's call id.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioMediaStateReceiver extends BroadcastReceiver {
	
	final SipCallsManager mManager;

	AudioMediaStateReceiver(SipCallsManager manager) {
		super();
		mManager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// getInt yields 0 when an extra is absent.
		final int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		final int state = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		mManager.handleCallEvent(id, new AudioMediaStateAction(mManager, state));
	}

}
