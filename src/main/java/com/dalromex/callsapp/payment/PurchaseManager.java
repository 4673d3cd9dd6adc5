package com.dalromex.callsapp.payment;

import android.content.Context;

/**
 * <p>
 * Abstract class that defines application interface that should be implemented to support Payment API
 * </p>
<p>
* Implementation of that class should provide communication interface with real Payment service provider and
* describe the process of making new in-app purchase for particular account
* </p>
 *
 */
public abstract class PurchaseManager {

	/**
	 * Used to notify listener about events and information during transaction process
	 * @see #setListener(PurchaseListener)
	 */
	protected PurchaseListener listener;

	/**
	 * Context provided to manager to interact with Android framework
	 */
	protected Context context;

	protected PurchaseManager(Context context) {
		// Starts with the no-op listener, so notifications issued before setListener still have a
		// target.
		listener = new NoOpPaymentListener();
		this.context = context;
	}

	/**
	 * Should be called to release resources and stop used services.
	 * Overriding implementation should also call super.
	 */
	public void release() {
		// After release the listener is null until setListener is called again.
		clearListener();
	}

	/**
	 * Set listener used to notify listener about events and information during transaction process
	 * @param listener instance of listener
	 */
	public void setListener(PurchaseListener listener) {
		// Replaces any previous listener.
		this.listener = listener;
	}

	/**
	 * Should be invoked to clear listener
	 */
	public void clearListener() {
		listener = null;
	}

	/**
	 * Begins a purchase flow for the given source. Implementations decide which sources they
	 * handle and may ignore the rest.
	 */
	public abstract void startPurchase(PurchaseSource paymentSource);
	
	/**
	 * Check to see if in-app billing is available
	 * @return <code>true</code> if it is, <code>false</code> otherwise
	 */
	public abstract boolean isBillingSupported();

	/**
	 * Executes in-app purchase with identifier given by product
	 * @param productIdentifier identifier of product
	 * @return <code>true</code> if request was successful,
	 * <code>false></code> if request failed
	 */
	public abstract boolean requestPurchase(String productIdentifier);

	/**
	 * Restore all transactions for the logged user/account
	 */
	public abstract void restorePurchases();

	
}
