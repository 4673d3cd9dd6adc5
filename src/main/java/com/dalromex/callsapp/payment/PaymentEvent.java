package com.dalromex.callsapp.payment;

/**
 * Enumeration of results of request to a PaymentService
 */
public enum PaymentEvent {
	/**
	 * Order matters: Market response codes are matched by ordinal, so RESULT_OK must stay at 0.
	 * Unknown codes map to RESULT_ERROR.
	 */
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR,
	;

	/**
	 * Get item from enum by ordinal value with bounds checking.
	 */
	public static PaymentEvent fromOrdinal(int ordinal) {
		PaymentEvent[] items = values();
		return (ordinal >= 0 && ordinal < items.length) ?
				items[ordinal] : RESULT_ERROR;
	}

}
