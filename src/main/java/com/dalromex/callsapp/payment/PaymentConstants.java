package com.dalromex.callsapp.payment;

/**
 * Helper class for shared Payment API constants
 *
 */
public final class PaymentConstants {

	/**
	 * Constant that identifies that there is no Payment Request connected with
	 * particular Request Id
	 */
	public static long NO_REQUEST_ID = -1;

}
