/*
 * Keeps a reference to the top-up activity for code in this package.
 */
package com.dalromex.callsapp.dialer;

public final class TopUpActivityHolder {

	final TopUpActivity activity;

	TopUpActivityHolder(TopUpActivity owner) {
		activity = owner;
	}
}
