/*
 * Holds a private table of presence status codes and nothing else.
 */
package com.dalromex.callsapp.presence;

public final class StatusCodes {
	/**
	 * Presence status codes
	 */
	private static final int[] PRESENCE_CODES = new int[] { 2, 3, 4, -1 };
}
