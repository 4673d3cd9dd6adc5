package com.jalvatra.sip;

/**
 * A call's state as the engine reports it; subclasses talk to the engine. Type 0 is incoming, 1
 * outgoing. Every change is passed to the calls manager that holds the call.
 */
public abstract class BaseCall implements Call {
	private static final String[] STATES = { "NONE", "INCOMING", "DIALING", "RINGING", "CONNECTED", "ENDED" };

	BaseCallsManager manager;
	boolean declined;
	private final int type;
	private int id = -1;
	private SipUri uri;
	private int state;
	private int statusCode;
	private long startTime;
	private boolean accepted;
	private boolean videoRequested;
	private boolean videoEnabled;
	private int audioMediaState;
	private int videoMediaState;

	protected BaseCall(int type) {
		this.type = type;
	}

	public static String describeState(int state) {
		return state >= 0 && state < STATES.length ? STATES[state] : "UNKNOWN(" + state + ")";
	}

	public final int getId() {
		return id;
	}

	protected void setCallId(int callId) {
		id = callId;
		if (manager != null && callId >= 0) {
			manager.onCallIdAssigned(this);
		}
	}

	public final SipUri getUri() {
		return uri;
	}

	/**
	 * The app reads a call's display name as the other party's number: an incoming call whose
	 * caller gives a name, or none, is known by its SIP user.
	 */
	protected final void setUri(SipUri uri) {
		if (type == 0 && !SipUri.isPhoneNumber(uri.getDisplayName())) {
			uri = SipUri.create(uri.getUser(), uri.getHost(), uri.getUser(), uri.getParameters());
		}
		this.uri = uri;
	}

	public final int getType() {
		return type;
	}

	public final int getState() {
		return state;
	}

	/** Moves to a new state; connecting stamps the start time, and an answered call is accepted. */
	protected final void setState(int newState) {
		int old = state;
		if (old == newState || old == 5) {
			return;
		}
		state = newState;
		if (newState == 4 && startTime == 0) {
			startTime = System.currentTimeMillis();
			accepted = true;
		}
		notifyStateChanged(old, newState);
	}

	protected final void notifyStateChanged(int oldState, int newState) {
		if (manager != null) {
			manager.onCallStateChanged(this, oldState, newState);
		}
	}

	protected final void updateStatusCode(int code) {
		statusCode = code;
	}

	public final int getFailureCode() {
		return statusCode >= 300 ? statusCode : 0;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final boolean isIncoming() {
		return type == 0;
	}

	public final boolean isOutgoing() {
		return type != 0;
	}

	public final boolean isAccepted() {
		return accepted;
	}

	final void setAccepted() {
		accepted = true;
	}

	/** Declined here while it rang; rejectCall logs it. */
	public final boolean isDeclined() {
		return declined;
	}

	public final boolean isEnding() {
		return state == 5;
	}

	public final boolean isRinging() {
		return state == 1 || state == 3;
	}

	public final boolean isConnected() {
		return state == 4;
	}

	public final boolean isEnded() {
		return state == 5;
	}

	public boolean isActive() {
		return audioMediaState == 1;
	}

	public boolean isOnHold() {
		return audioMediaState == 2 || audioMediaState == 3;
	}

	/** Held from this side. */
	public final boolean isHeld() {
		return audioMediaState == 2;
	}

	public final boolean isOnRemoteHold() {
		return audioMediaState == 3;
	}

	public boolean isConference() {
		return false;
	}

	protected boolean isParkingCall() {
		return false;
	}

	public final boolean isVideoRequested() {
		return videoRequested;
	}

	protected final void setVideoRequested(boolean video) {
		videoRequested = video;
	}

	public final boolean isVideoEnabled() {
		return videoEnabled;
	}

	public void setVideoEnabled(boolean enabled) throws CallException {
		videoEnabled = enabled;
		if (manager != null) {
			manager.listeners().onCallVideoMediaState(this, enabled ? 1 : 0);
			manager.refresh();
		}
	}

	protected final int getAudioMediaState() {
		return audioMediaState;
	}

	protected void setAudioMediaState(int mediaState) {
		audioMediaState = mediaState;
		if (manager != null) {
			manager.onMediaChanged(this);
		}
	}

	protected void setVideoMediaState(int mediaState) {
		videoMediaState = mediaState;
		videoEnabled = mediaState == 1;
		if (manager != null) {
			manager.listeners().onCallVideoMediaState(this, mediaState);
			manager.refresh();
		}
	}

	protected final int getVideoMediaState() {
		return videoMediaState;
	}

	protected void onRemoteVideoOffer() {
		if (manager != null) {
			manager.listeners().onCallRemoteVideoOffer(this);
		}
	}

	/** A re-INVITE renegotiates media, so listeners read the media state again. */
	public void reinvite() throws CallException {
		if (manager != null) {
			manager.listeners().onMediaStateChanged(this, audioMediaState);
		}
	}

	/** Called once the digits went out. */
	public void sendDigits(String digits) throws CallException {
		if (manager != null) {
			manager.listeners().onCallDtmf(this, digits);
		}
	}

	public abstract void acceptCall(boolean withVideo) throws CallException;

	public abstract void endCall() throws CallException;

	public abstract String callInfo();

	public abstract void transferTo(SipUri target) throws CallException;

	public abstract void hold() throws CallException;

	public abstract void resume() throws CallException;
}
