package com.jalvatra.sip;

/** Places, takes and controls calls, and reports them to its listeners. */
public interface CallsManager {
	void addListener(SipCallsManagerListener listener);

	void removeListener(SipCallsManagerListener listener);

	/** Sends the current calls to one listener. */
	void requestCallsState(SipCallsManagerListener listener) throws CallsManagerException;

	/** Sends the current calls to every listener. */
	void refresh();

	Call[] getCalls();

	Call makeCall(SipUri uri, boolean video) throws CallException;

	void scheduleIncomingCall(Call call) throws CallsManagerException;

	void answer(Call call, boolean video) throws CallException;

	/** Hangs up, or rejects an incoming call that was not answered. */
	void hangUp(Call call) throws CallException;

	void hold(Call call, boolean hold) throws CallException;

	void sendDtmf(Call call, String digits) throws CallException;

	void enableVideo(Call call) throws CallException;

	void transfer(Call call, SipUri destination) throws CallException;

	void transfer(Call call, Call target) throws CallException;

	ConferenceCall joinConference(Call first, Call second) throws CallException;

	void endConference(ConferenceCall conference) throws CallException;

	String getCallInfo(Call call);
}
