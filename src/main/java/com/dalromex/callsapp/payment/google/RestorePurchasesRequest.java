package com.dalromex.callsapp.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.payment.PaymentConstants;
import com.dalromex.callsapp.payment.PaymentEvent;

/**
 * A request to restore the transactions for an account.
 *
 */
public final class RestorePurchasesRequest extends BillingRequest{

	final GooglePaymentsService service6;
	long nonce;

	public RestorePurchasesRequest(GooglePaymentsService service) {
		super(service, -1);
		service6 = service;
	}

	/**
	 * Ask the Android Market service to restore all the user's transactions.
	 * @return the request id
	 * @throws RemoteException
	 */
	@Override
	protected final long invokeService() throws RemoteException {
		// A new nonce is made on each send. It is kept in a field so onRemoteException can remove
		// the one just registered.
		nonce = PurchaseVerifier.generateNonce();
		Bundle request = createBundle("RESTORE_TRANSACTIONS");
		request.putLong("NONCE", nonce);
		Bundle response = GooglePaymentsService.billingService.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", PaymentConstants.NO_REQUEST_ID);
	}

	@Override
	protected final void onRemoteException(RemoteException e) {
		super.onRemoteException(e);
		// The nonce is dropped when the Market call fails.
		PurchaseVerifier.removeNonce(nonce);
	}

	@Override
	protected final void onResult(final PaymentEvent responseCode) {
		// The RESPONSE_CODE result for a restore is passed on through notifyPurchaseError.
		PaymentRelay.notifyPurchaseError(responseCode);
	}

}
