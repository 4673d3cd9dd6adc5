/*
 * Fetches purchase details for a Market notification in two steps: first a transaction id from the
 * app's server, then a GET_PURCHASE_INFORMATION request to the Market that uses that id as its
 * nonce. A failure in either step surfaces as RemoteException, which BillingRequest.send catches
 * and routes to onRemoteException.
 */
package com.dalromex.callsapp.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.network.HttpResult;
import com.dalromex.callsapp.network.ResultStatus;
import com.dalromex.callsapp.payment.PaymentConstants;
import com.jalvatra.util.Logger;

final class GetPurchaseInfoRequest extends BillingRequest{

	final String[] notificationIds;
	final GooglePaymentsService service4;
	long transactionId;

	public GetPurchaseInfoRequest(GooglePaymentsService service, int startId,
			String[] notificationIds) {
		super(service, startId);
		service4 = service;
		this.notificationIds = notificationIds;
	}

	@Override
	protected final long invokeService() throws RemoteException {
		HttpResult result = new GetPurchaseIdRequest(this).execute();
		// A non-OK status or a value count other than one aborts with RemoteException, so the
		// Market request is never sent.
		if(!ResultStatus.OK.equals(result.getStatus())){
			Logger.debug("BillingService.GetPurchaseInformation Cannot get TransactionId from remote server", result.getException());
			throw new RemoteException();
		}
		String[] ids = result.getValues();
		if(ids==null || ids.length!=1){
			Logger.warn("BillingService.GetPurchaseInformation Empty transaction Id");
			throw new RemoteException();
		}
		long transaction = Long.parseLong(ids[0]);
		Logger.debug(String.format("BillingService.GetPurchaseInformation Received unique transactionId: %d from remote server", transaction));
		transactionId = transaction;
		// The nonce is registered before the Market call and removed in onRemoteException if
		// sending fails.
		PurchaseVerifier.addNonce(transactionId);
		Bundle request = createBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", transaction);
		request.putStringArray("NOTIFY_IDS", notificationIds);
		Bundle response = GooglePaymentsService.billingService.sendBillingRequest(request);
		// A missing REQUEST_ID yields -1, which send() does not record in requestsById.
		return response.getLong("REQUEST_ID", PaymentConstants.NO_REQUEST_ID);
	}

	@Override
	protected final void onRemoteException(RemoteException e) {
		super.onRemoteException(e);
		PurchaseVerifier.removeNonce(transactionId);
	}

}
