package com.jalvatra.sip;

/** Everything the calls manager reports: the calls snapshot and each call's events. */
public interface SipCallsManagerListener {
	void onCallsChanged(Call[] calls, Call activeCall);

	void onOutgoingCall(Call call);

	void onIncomingCall(Call call);

	void onCallRinging(Call call);

	void onCallConfirmed(Call call);

	void onCallEnded(Call call);

	void onMediaStateChanged(Call call, int mediaState);

	void onCallDtmf(Call call, String digits);

	void onCallVideoMediaState(Call call, int mediaState);

	void onCallRemoteVideoOffer(Call call);

	void onActiveCallChanged(Call call);

	void onCallTransfer(Call call, SipUri to);

	void onCallTransferAttended(Call call, Call target);

	void onConferenceStart(Conference conference);

	void onConferenceEnd(Conference conference);
}
