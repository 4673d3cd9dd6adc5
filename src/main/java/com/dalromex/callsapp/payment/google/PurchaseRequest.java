/*
 * Asks the Market to start buying one product: it sends a REQUEST_PURCHASE bundle, hands the
 * returned purchase intent to PaymentRelay for delivery and keeps the request id so the later
 * response code reaches onResult.
 */
package com.dalromex.callsapp.payment.google;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.payment.PaymentConstants;
import com.dalromex.callsapp.payment.PaymentEvent;
import com.jalvatra.util.Logger;

public final class PurchaseRequest extends BillingRequest {

	public final String productId;
	public final String developerPayload;
	final GooglePaymentsService service5;

	public PurchaseRequest(GooglePaymentsService service, String productId, String developerPayload){
		// Request code -1 leaves the maxId computed in onServiceConnected unchanged.
		super(service, -1);
		service5 = service;
		this.productId = productId;
		this.developerPayload = null;
	}

	/**
	 * Ask the Android Market service to start a purchase of the product.
	 * @return the request id
	 * @throws RemoteException
	 */
	@Override
	protected final long invokeService() throws RemoteException {
		Logger.debug(String.format("BillingService - Request:%s,ProductId:%s,DeveloperPayload:%s", "REQUEST_PURCHASE", productId, developerPayload));
		Bundle request = createBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId );
		if(developerPayload!=null){
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		Bundle response = GooglePaymentsService.billingService.sendBillingRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// Without a purchase intent the method returns -1; send() still reports the request as
		// sent but does not record it, so onResult is not reached for it.
		if(pendingIntent==null){
			Logger.error("BilliError with requestPurchase");
			return PaymentConstants.NO_REQUEST_ID;
		}
		PaymentRelay.deliverIntent(pendingIntent, new Intent());
		return response.getLong("REQUEST_ID", PaymentConstants.NO_REQUEST_ID);
	}

	@Override
	protected final void onResult(final PaymentEvent responseCode) {
		// Passes the response code on through PaymentRelay.notifyPurchase.
		PaymentRelay.notifyPurchase(responseCode);
	}
}
