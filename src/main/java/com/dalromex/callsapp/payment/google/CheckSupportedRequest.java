package com.dalromex.callsapp.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.payment.PaymentConstants;
import com.dalromex.callsapp.payment.PaymentEvent;

/**
 * A request to determine if in-app billing is supported.
 *
 */
final class CheckSupportedRequest extends BillingRequest {

	final GooglePaymentsService service2;

	public CheckSupportedRequest(GooglePaymentsService service){
		// -1: not tied to a service start id.
		super(service, -1);
		service2 = service;
	}

	/**
	 * Ask the Android Market service if the billing service is supported.
	 * @return the request id
	 * @throws RemoteException
	 */
	@Override
	protected final long invokeService() throws RemoteException {
		Bundle requestBundle = createBundle("CHECK_BILLING_SUPPORTED");
		Bundle responseBundle = GooglePaymentsService.billingService.sendBillingRequest(requestBundle);
		int responseCodeIndex = responseBundle.getInt("RESPONSE_CODE");
		// The response code is compared by ordinal, so RESULT_OK must stay first in PaymentEvent.
		if(responseCodeIndex == PaymentEvent.RESULT_OK.ordinal()){
			PaymentRelay.notifyStatus(true);
		} else {
			PaymentRelay.notifyStatus(false);
		}
		// The answer comes back synchronously in the bundle, so there is no id to wait on for a
		// later RESPONSE_CODE.
		return PaymentConstants.NO_REQUEST_ID;
	}
}
