/*
 * Handler on the creating thread's looper. It refreshes the voicemail count labels when message 0
 * arrives; other codes only reach the base handleMessage.
 */
package com.dalromex.callsapp.features.voicemail;

import android.os.Handler;
import android.os.Message;

final class VoicemailHandler extends Handler {
	
	final MainVoicemailActivity activity;

	VoicemailHandler(MainVoicemailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
	        case 0:
	        	// update counts
	        	activity.updateCounts();
	        	break;
        }
        super.handleMessage(msg);
	}

}
