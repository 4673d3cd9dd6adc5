/*
 * Applies a video media state change to a call and logs it; the state is stored on the SipCall
 * first, then mapped to a label used only for the log line.
 */
package com.dalromex.callsapp.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class VideoMediaStateAction implements CallAction {
	
	final SipCallsManager mManager;
	private int mState;
	
	public VideoMediaStateAction(SipCallsManager manager, int state) {
		mManager = manager;
		mState = state;
	}
	
	@Override
	public final void handle(Call call) {
		// Any state outside 0 to 4 leaves this empty, so the log shows a blank label.
		String configuration = "";
		((SipCall)call).setVideoMediaState(mState);
		switch(mState) {
		case 1:
			configuration = "ACTIVE";
			break;
		case 0:
			configuration = "NONE";
			break;
		case 4:
			configuration = "ERROR";
			break;
		case 2:
			configuration = "LOCAL_HOLD";
			break;
		case 3:
			configuration = "REMOTE_HOLD";
			break;
		default:
			break;
		}
		Logger.verbose(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)", call, configuration));
	}

}
