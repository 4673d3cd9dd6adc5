package com.dalromex.callsapp.contacts;

import android.content.Intent;

/**
 * What the contacts and contact info screens were opened for: browsing, or picking a number for
 * the caller, for a call transfer or for adding a call. The mode travels as its ordinal in the
 * "pick_mode" extra.
 */
public enum PickMode {
	NORMAL, PICK_PHONE_NUMBER, PICK_PHONE_NUMBER_FOR_TRANSFER, PICK_PHONE_NUMBER_FOR_ADD;

	static final String EXTRA_PICK_MODE = "pick_mode";

	/**
	 * A missing or unknown value reads as NORMAL.
	 */
	public static PickMode fromIntent(Intent intent) {
		int mode = intent.getIntExtra(EXTRA_PICK_MODE, 0);
		PickMode[] modes = values();
		return mode >= 0 && mode < modes.length ? modes[mode] : NORMAL;
	}
}
