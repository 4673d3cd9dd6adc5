package com.dalromex.callsapp.payment;

/**
 * Enum that implements states of an in-app-purchase object
 *
 */
public enum PaymentItem {

	/**
	 * Purchased, a valid payment has been authorized and you can deliver the item
	 * to the customer.
	 */
	PURCHASED,

	/**
	 * The customer canceled the purchase, nothing to deliver.
	 */
	CANCELED,

	/** The customer was refunded for the purchase, remove its value.*/
	REFUNDED,

	/** The purchase failed, nothing to deliver. */
	FAILED,

	/** The product does not exist. */
	INVALID_PRODUCT,

	/** The purchase could not be verified. */
	VERIFICATION_FAILED;

	/**
	 * Get item from enum by ordinal value with bounds checking.
	 */
	public static PaymentItem fromOrdinal(int ordinal) {
		// Ordinals outside the range, such as -1 or 6, give CANCELED instead of throwing.
		// Reordering the constants changes which ordinal means which state.
		PaymentItem[] items = values();
		return (ordinal >= 0 && ordinal < items.length) ?
				items[ordinal] : CANCELED;
	}
}
