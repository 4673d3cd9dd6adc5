/*
 * Forwards a remote video offer to the targeted SipCall and then logs the call; the manager
 * selects the call and runs this action.
 */
package com.dalromex.callsapp.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class RemoteVideoOfferAction implements CallAction {
	
	final SipCallsManager mManager;
	
	RemoteVideoOfferAction(SipCallsManager manager) {
		mManager = manager;
	}
	
	@Override
	public final void handle(Call call) {
		((SipCall)call).onRemoteVideoOffer();
		Logger.verbose(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));
	}

}
