/*
 * Relays Market billing broadcasts to GooglePaymentsService by copying their extras into explicit
 * service intents. A purchase-state change keeps its action and passes the signed data and
 * signature; an in-app notification is renamed to the GET_PURCHASE_INFORMATION action that the
 * service's onStart expects; a response code passes the request id and code index. Other actions
 * are only logged.
 */
package com.dalromex.callsapp.payment.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.payment.PaymentEvent;
import com.jalvatra.util.Logger;

/**
 * Delivers Market billing intents to GooglePaymentsService
 *
 */
public class PaymentsReceiver extends BroadcastReceiver {

	/**
	 * Forwards the received billing intents to GooglePaymentsService,
	 * which processes them.
	 *
	 * @param context context of receiver
	 * @param intent intent that contained data sent from service
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)){

			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			Intent purchaseIntent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
			// setClass makes the intent explicit, so only GooglePaymentsService receives it.
			purchaseIntent.setClass(context, GooglePaymentsService.class);
			purchaseIntent.putExtra("inapp_signed_data", signedData);
			purchaseIntent.putExtra("inapp_signature", signature);
			context.startService(purchaseIntent);

		} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {

			String notifyId = intent.getStringExtra("notification_id");
			Logger.debug("PaymentsReceiver: notifyId: " + notifyId);
			Intent dataIntent = new Intent("GET_PURCHASE_INFORMATION");
			dataIntent.setClass(context, GooglePaymentsService.class);
			dataIntent.putExtra("notification_id", notifyId);
			context.startService(dataIntent);

		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {

			// Missing extras default to -1 and the RESULT_ERROR ordinal, which
			// PaymentEvent.fromOrdinal in the service maps back to RESULT_ERROR; a -1 id finds no
			// entry in requestsById.
			long requestId = intent.getLongExtra("request_id", -1);
			int responseCodeIndex = intent.getIntExtra("response_code", PaymentEvent.RESULT_ERROR.ordinal());
			Intent requestIntent = new Intent("com.android.vending.billing.RESPONSE_CODE");
			requestIntent.setClass(context, GooglePaymentsService.class);
			requestIntent.putExtra("request_id", requestId);
			requestIntent.putExtra("response_code", responseCodeIndex);
			context.startService(requestIntent);
		} else {

			Logger.warn("PaymentsReceiver: unexpected action: " + action);
		}
	}
}
