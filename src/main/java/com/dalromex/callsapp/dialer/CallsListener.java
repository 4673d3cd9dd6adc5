package com.dalromex.callsapp.dialer;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipUri;

/**
 * Hands the calls manager's events to the calling activity. The calls snapshot is posted to the
 * activity's UI thread; the single events go to its handlers as they come.
 */
final class CallsListener implements SipCallsManagerListener {

	final BaseCallingActivity activity;

	CallsListener(BaseCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallsChanged(Call[] calls, Call activeCall) {
		activity.postCallsUpdate(calls, activeCall);
	}

	@Override
	public final void onOutgoingCall(Call call) {
		activity.onOutgoingCall(call);
	}

	@Override
	public final void onIncomingCall(Call call) {
		activity.onIncomingCall(call);
	}

	@Override
	public final void onCallRinging(Call call) {
		activity.onCallRinging(call);
	}

	@Override
	public final void onCallConfirmed(Call call) {
		activity.onCallConfirmed(call);
	}

	@Override
	public final void onCallEnded(Call call) {
		activity.onCallEnded(call);
	}

	@Override
	public final void onMediaStateChanged(Call call, int mediaState) {
		activity.onMediaStateChanged(call, mediaState);
	}

	@Override
	public final void onCallDtmf(Call call, String digits) {
		activity.onCallDtmf(call, digits);
	}

	@Override
	public final void onCallVideoMediaState(Call call, int mediaState) {
		activity.onCallVideoMediaState(call, mediaState);
	}

	@Override
	public final void onCallRemoteVideoOffer(Call call) {
		activity.onCallRemoteVideoOffer(call);
	}

	@Override
	public final void onActiveCallChanged(Call call) {
		activity.onActiveCallChanged(call);
	}

	@Override
	public final void onCallTransfer(Call call, SipUri to) {
		activity.onCallTransfer(call, to);
	}

	@Override
	public final void onCallTransferAttended(Call call, Call target) {
		activity.onCallTransferAttended(call, target);
	}

	@Override
	public final void onConferenceStart(Conference conference) {
		activity.onConferenceStart(conference);
	}

	@Override
	public final void onConferenceEnd(Conference conference) {
		activity.onConferenceEnd(conference);
	}
}
