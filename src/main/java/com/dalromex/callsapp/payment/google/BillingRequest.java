package com.dalromex.callsapp.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.payment.PaymentEvent;

/**
 * A {@link BillingRequest} represents a request made to the Android Market application.
 * It contains the basic plumbing for sending the request and recording the request id returned by the
 * Android Market.
 */
abstract class BillingRequest {

	final GooglePaymentsService service;
	protected long requestId;

	/**
	 * The service start id for requests created in onStart, and -1 otherwise. onServiceConnected
	 * stops the service with the highest one sent.
	 */
	private final int requestCode;

	public BillingRequest(GooglePaymentsService service, int requestCode){
		this.service = service;
		this.requestCode = requestCode;
	}

	public int getRequestCode(){
		return requestCode;
	}

	/**
	 * Runs the request and adds it to the queue of pending requests in case Android Market have to
	 * be bound
	 * @return whether the request was sent or queued
	 */
	public boolean execute(){
		// Sends now if a binder exists. Otherwise it starts a bind and queues this request for
		// onServiceConnected. Returns false only when the bind cannot be started.
		boolean success = true;
		if(!send()){
			if(!service.bindMarketService()){
				success = false;
			} else {
				// The request is queued only after the bind starts, since nothing else drains the
				// queue.
				GooglePaymentsService.pendingRequests.add(BillingRequest.this);
			}
		}
		return success;
	}

	/**
	 * Runs the request with the Android Market service
	 * @return whether the request was sent
	 */
	public boolean send(){
		boolean send = false;
		if (GooglePaymentsService.billingService != null){
			try {
				requestId = invokeService();
				// Negative ids are not registered, so no RESPONSE_CODE result is routed to this
				// request.
				if(requestId>=0){
					GooglePaymentsService.requestsById.put(requestId, BillingRequest.this);
				}
				// A negative id still counts as sent; only a RemoteException makes send return
				// false.
				send = true;
			} catch (RemoteException e) {
				onRemoteException(e);
			}
		}
		return send;
	}

	/**
	 * Called when this request fails to run with the Android Market service
	 * @param e the exception thrown by the service
	 */
	protected void onRemoteException(RemoteException e) {
		// Dropping the binder makes the next send fail, which makes execute bind again.
		GooglePaymentsService.billingService = null;
	}

	/**
	 * Called when request was done and the result code was sent from the Android Market service
	 * @param responseCode the result of the request
	 */
	protected void onResult(PaymentEvent responseCode) {
	}

	/**
	 * Create a generic bundle used for billing service requests
	 * @return the request bundle
	 */
	protected final Bundle createBundle(String requestName) {
		Bundle requestBundle = new Bundle();
		// Request type that was sent in the intent
		requestBundle.putString("BILLING_REQUEST", requestName);
		// Version of the API tested with this app
		requestBundle.putInt("API_VERSION", 2);
		requestBundle.putString("PACKAGE_NAME", service.getPackageName());
		return requestBundle;
	}

	/**
	 * @return the request ID for this request.
	 * @throws RemoteException
	 */
	protected abstract long invokeService() throws RemoteException;
}
