/*
 * Confirms receipt of Market notification ids by sending a CONFIRM_NOTIFICATIONS bundle through
 * the bound billing service, with the service start id as the request code.
 */
package com.dalromex.callsapp.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.dalromex.callsapp.payment.PaymentConstants;

/**
 * A request to confirm notifications from the server.
 *
 */
final class ConfirmNotificationsRequest extends BillingRequest {
	
	final String[] notificationIds;
	final GooglePaymentsService service3;

	/**
	 * startId becomes the request code, which onServiceConnected uses to pick the highest id to
	 * pass to stopSelf.
	 */
	public ConfirmNotificationsRequest(GooglePaymentsService service, int startId, String[] notificationIds){
		super(service, startId);
		service3 = service;
		this.notificationIds = notificationIds;
	}

	@Override
	protected final long invokeService() throws RemoteException {
		Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notificationIds);
        Bundle response = GooglePaymentsService.billingService.sendBillingRequest(request);
        return response.getLong("REQUEST_ID", PaymentConstants.NO_REQUEST_ID);
	}

}
