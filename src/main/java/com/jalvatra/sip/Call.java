package com.jalvatra.sip;

/**
 * A call as the screens see it. States: 0 none, 1 incoming, 2 dialing, 3 ringing, 4 connected,
 * 5 ended. Media states: 0 none, 1 active, 2 local hold, 3 remote hold, 4 error.
 */
public interface Call {
	int getId();

	SipUri getUri();

	int getType();

	int getState();

	/** The SIP status code of a failed call (300 and above), else 0. */
	int getFailureCode();

	/** The wall-clock time (System.currentTimeMillis()) when the call connected, 0 before. */
	long getStartTime();

	boolean isIncoming();

	boolean isOutgoing();

	boolean isRinging();

	boolean isConnected();

	boolean isEnded();

	boolean isActive();

	boolean isOnHold();

	boolean isOnRemoteHold();

	boolean isConference();

	boolean isVideoRequested();

	boolean isVideoEnabled();
}
