package com.jalvatra.sip;

/** An engine event for one call, queued by call id on the calls manager. */
public interface CallAction {
	void handle(Call call);
}
