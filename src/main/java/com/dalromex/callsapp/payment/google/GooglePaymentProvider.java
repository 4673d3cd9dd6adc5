/*
 * Connects the generic PurchaseManager API to the Market billing service: it owns a
 * GooglePaymentsService attached to the given context, forwards support checks, purchases and
 * restores to it, and installs a GooglePurchaseObserver as the PaymentRelay delegate when a
 * purchase flow starts.
 */
package com.dalromex.callsapp.payment.google;

import android.content.Context;

import com.dalromex.callsapp.payment.PurchaseListener;
import com.dalromex.callsapp.payment.PurchaseManager;
import com.dalromex.callsapp.payment.PurchaseSource;

/**
* Google In-App-Payments API implementation
*
*/
public final class GooglePaymentProvider extends PurchaseManager {

	/**
	 * Field initializers run after super(context), so this holds the context stored by
	 * PurchaseManager.
	 */
	private final Context context3 = context;
	private GooglePaymentsService service;
	private PurchaseObserver observer;
	
	/**
	 * Create object used as facade to billing service
	 * @param context Android framework context for main application thread
	 */
	public GooglePaymentProvider(Context context) {
		super(context);
		
		/*
		 * Setup helper class used to manage connections to In app billing service
		 */
		service = new GooglePaymentsService();
		service.attachToContext(context);
	}
	
	@Override
	public final void startPurchase(final PurchaseSource source) {

		switch(source) {

		case RECHARGE:
			// The observer captures the listener set at this moment.
			observer = new GooglePurchaseObserver(context3, listener);
			break;

		default:
			return;
		}

		PaymentRelay.setDelegate(observer);

	}

	@Override
	public final boolean isBillingSupported() {
		// true only means the check request was sent or queued; the supported answer arrives
		// through PaymentRelay.notifyStatus.
		return service != null ? service.isBillingSupported() : false;
	}

	@Override
	public final boolean requestPurchase(final String productIdentifier) {
		return service != null ? service.requestPurchase(productIdentifier) : false;
	}

	@Override
	public final void release() {
		// super.release calls the overridden clearListener, which also clears the PaymentRelay
		// delegate before unbinding.
		super.release();
		if (service != null) {
			service.unbindMarketService();
		}
	}

	@Override
	public final void setListener(final PurchaseListener listener) {
		super.setListener(listener);
		PaymentRelay.setDelegate(observer);
	}

	@Override
	public final void clearListener() {
		super.clearListener();
		PaymentRelay.clearDelegate();
	}

	@Override
	public final void restorePurchases() {
		if (service != null) {
			service.restorePurchases();
		}
	}

}
