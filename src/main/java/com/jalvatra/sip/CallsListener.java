package com.jalvatra.sip;

/** A calls manager listener that only wants the calls snapshot. */
public abstract class CallsListener implements SipCallsManagerListener {
	@Override
	public abstract void onCallsChanged(Call[] calls, Call activeCall);

	public void onOutgoingCall(Call call) {}

	public void onIncomingCall(Call call) {}

	public void onCallRinging(Call call) {}

	public void onCallConfirmed(Call call) {}

	public void onCallEnded(Call call) {}

	public void onMediaStateChanged(Call call, int mediaState) {}

	public void onCallDtmf(Call call, String digits) {}

	public void onCallVideoMediaState(Call call, int mediaState) {}

	public void onCallRemoteVideoOffer(Call call) {}

	public void onActiveCallChanged(Call call) {}

	public void onCallTransfer(Call call, SipUri to) {}

	public void onCallTransferAttended(Call call, Call target) {}

	public void onConferenceStart(Conference conference) {}

	public void onConferenceEnd(Conference conference) {}
}
