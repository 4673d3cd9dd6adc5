package com.dalromex.callsapp.network;

import com.dalromex.callsapp.VippieApplication;

/**
 * Class to collect the info about user agent 
 * 
 *
 */
public final class UserAgent {
	/**
	 * The result is the fixed prefix "vippie;and;" followed by the application's version name.
	 */
	public static String getUserAgent() {
        return "vippie;and;" + VippieApplication.getVersionName();
     }
}
