package com.jalvatra.sip;

/** Calls joined so that all parties hear each other. */
public interface Conference {
	int getCallCount();

	Call getCall(int index);
}
