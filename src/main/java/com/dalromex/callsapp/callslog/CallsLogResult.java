/*
 * Immutable pair of a call array, possibly null, and its summed duration; the background loader
 * builds it, and the adapter's setLoadResult applies it.
 */
package com.dalromex.callsapp.callslog;

import com.jalvatra.calllog.ContactType;

/**
 * Result of query operation as processed data.
 */

public final class CallsLogResult {
	private ContactType[] calls;
	private long totalDuration;

	public CallsLogResult(ContactType[] calls, long totalDuration) {
		this.calls = calls;
		this.totalDuration = totalDuration;
	}

	public final ContactType[] getCalls() {
		return calls;
	}

	public final long getTotalDuration() {
		return totalDuration;
	}
}
