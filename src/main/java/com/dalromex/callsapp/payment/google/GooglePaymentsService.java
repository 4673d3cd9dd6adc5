package com.dalromex.callsapp.payment.google;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.dalromex.callsapp.network.HttpResult;
import com.dalromex.callsapp.network.ResultStatus;
import com.dalromex.callsapp.payment.PaymentEvent;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google In-App-Purchase service implementation.
 * <p/>
 * Manages the communication with the Android Market billing service
 * and handles the intents forwarded by PaymentsReceiver.
 */
public class GooglePaymentsService extends Service implements ServiceConnection {

	/** The singleton market service used to send billing requests */
	static IMarketBillingService billingService;

	/** The list of pending market requests */
	static LinkedList pendingRequests = new LinkedList();
	/** The collection of requests and their associated Ids. */
	static HashMap requestsById = new HashMap();

	/**
	 * Attach the service to some activity context
	 * so then it can send intents without actual Service
	 * @param context Android activity context
	 */
	public final void attachToContext(Context context) {
		// This instance is created with new rather than by the framework. It needs a base context
		// before bindService or getPackageName can work, so call this before any request.
		this.attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; work arrives only through the intents handled in onStart.
		return null;
	}

	/**
	 * Handle the commands from the broadcast receiver.
	 * <BR>This may be called from PaymentsReceiver.
	 * This is used to process messages from the Market.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// A restarted service can receive a null intent; there is nothing to do then.
		if (intent != null) {

			String action = intent.getAction();
			Logger.info("BillingService: handleCommand() action: " + action);
			if ("CONFIRM_NOTIFICATION".equals(action)) {
				confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
			} else if ("GET_PURCHASE_INFORMATION".equals(action)) {
				String notifyId = intent.getStringExtra("notification_id");
				// The single notification id is wrapped in an array because the Market request
				// takes a list of ids.
				new GetPurchaseInfoRequest(this, startId, new String[] { notifyId }).execute();
			} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
				String signedData = intent.getStringExtra("inapp_signed_data");
				String signature = intent.getStringExtra("inapp_signature");
				// startId travels with the requests, so onServiceConnected can stop the service
				// once the queued requests are sent.
				processPurchaseData(startId, signedData, signature);
			} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
				// -1 equals NO_REQUEST_ID, and send never registers a request under a negative id.
				long requestId = intent.getLongExtra("request_id", -1);
				// A missing response code is read as RESULT_ERROR.
				PaymentEvent responseCode = PaymentEvent.fromOrdinal(intent.getIntExtra("response_code",
						PaymentEvent.RESULT_ERROR.ordinal()));
				BillingRequest request = (BillingRequest) requestsById.get(requestId);
				if (request != null) {
					request.onResult(responseCode);
				}
				// The id is removed even when no request matched, so each id gets at most one
				// result.
				requestsById.remove(requestId);
			}
		}
	}

	/**
	 * Binds the service to the Android Market application.
	 * <p/>
	 * The bind will result in a callback to onServiceConnected.
	 *
	 * @return boolean indicating if the bind succeeded.
	 */
	final boolean bindMarketService() {
		try {
			Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
			// Binding is asynchronous. true only means the connection was started; the binder
			// arrives in onServiceConnected.
			if (bindService(intent, this, Context.BIND_AUTO_CREATE)) {
				return true;
			} else {
				Logger.error("Could not bind to service.");
			}
		} catch (SecurityException e) {
			// A SecurityException is reported as a failed bind instead of propagating.
			Logger.error("Security exception: " + e);
		}
		return false;
	}

	/**
	 * Checks if in-app billing is supported.
	 */
	public final boolean isBillingSupported() {
		// The returned value only says whether the check was sent or queued. The supported flag
		// itself goes to PaymentRelay.notifyStatus.
		return new CheckSupportedRequest(this).execute();
	}

	/**
	 * Request for an in-app purchase to be completed.
	 * <p/>
	 * This will connect to the Market application (if needed) and send a billing
	 * request.
	 *
	 * @param sku Stock keeping unit (Product ID)
	 * @return boolean indicating whether or not the request was successful.
	 */
	public final boolean requestPurchase(String sku) {
		return new PurchaseRequest(this, sku, null).execute();
	}

	/**
	 * Request all the transactions for an account.
	 *
	 * @return boolean indicating whether or not the request was successful.
	 */
	public final boolean restorePurchases() {
		return new RestorePurchasesRequest(this).execute();
	}

	/**
	 * Confirms receipt of the given notifications.
	 *
	 * @param startId Id for service.
	 * @param notifyIds Notification ids to confirm.
	 * @return boolean indicating the status of the request.
	 */
	private boolean confirmNotifications(int startId, String[] notifyIds) {
		return new ConfirmNotificationsRequest(this, startId, notifyIds).execute();
	}

	/**
	 * Process the purchase state change information. This will decipher the
	 * request and notify the activity.
	 *
	 * @param startId Id of the service.
	 * @param signedData Signed data.
	 * @param signature Signed data signature.
	 */
	private void processPurchaseData(int startId, String signedData, String signature) {
		// null means verification failed; then nothing is finalized, delivered or confirmed.
		ArrayList<PaymentRecord> data = PurchaseVerifier.verifyPurchase(getBaseContext(), signedData, signature);
		if (data != null){
			// The server is called synchronously before any record is delivered or confirmed.
			List notificationIdsToConfirm = finalizeTransaction(signedData, signature);
			ArrayList<String> confirmNotificationIds = new ArrayList<String>();
			for (PaymentRecord product : data) {
				if(product.sku != null && notificationIdsToConfirm.contains(product.sku)){
					confirmNotificationIds.add(product.sku);
				}
				// Pass on the specific purchase state change on a background thread
				Thread notificator = new Thread(new PaymentCallbackTask(product.payment, product.orderId, product.purchaseTime, product.signature));
				// Each record gets its own thread, so one slow callback does not delay the others
				// or the confirmation below.
				notificator.start();
			}
			// The Market is called only when at least one id matched.
			if(!confirmNotificationIds.isEmpty()){
				confirmNotifications(startId, confirmNotificationIds.toArray(new String[confirmNotificationIds.size()]));
			}
		}
	}

	/**
	 * Sends the signed data to the server and returns the notification ids whose status was "0". A
	 * non-OK result or null values give an empty list. A JSON error stops parsing but keeps the
	 * ids collected before it.
	 */
	private List finalizeTransaction(String signedData, String signature) {
		List<String> purchasedNotificationIds = new ArrayList<String>();
		FinalizeTransactionRequest finalizeTransaction = new FinalizeTransactionRequest(this);
		finalizeTransaction.buildRequest().setParameters(new String[] { signedData, signature });
		HttpResult finalizeTransactionResult = finalizeTransaction.execute();
		if(ResultStatus.OK.equals(finalizeTransactionResult.getStatus())){
			String[] resultValues = finalizeTransactionResult.getValues();
			if(resultValues!=null){
				try {
					for(String result:resultValues){
						JSONObject transactionResponse = new JSONObject(result);
						String transactionStatus = transactionResponse.getString("status");
						String transactionNotificationId = transactionResponse.getString("notificationId");
						String transactionTransactionId = transactionResponse.getString("orderId");
						// Any other status is logged with the server message, and its notification
						// is not confirmed.
						if("0".equals(transactionStatus)){
							purchasedNotificationIds.add(transactionNotificationId);
							Logger.debug(String.format("BillingService.FinalizeTransaction OK, will send notification to Google Checkout for product orderId:%s, notificationId:%s", transactionTransactionId, transactionNotificationId));
						} else {
							Logger.debug(String.format("BillingService.FinalizeTransaction FAIL, product will not notify orderId:%s, notificationId:%s status:%s reason:%s", transactionTransactionId, transactionNotificationId, transactionStatus, transactionResponse.getString("message")));
						}
					}
				} catch (JSONException e) {
					Logger.info("BillingService: problem with parsing response", e);
				}
			}
		}else{
			Logger.debug("BillingService.FinalizeTransaction FAILED", finalizeTransactionResult.getException());
		}
		return purchasedNotificationIds;
	}

	/**
	 * Service connected, so send the pending requests
	 * to the Billing service.
	 * <p/>
	 * This is an implementation of ServiceConnection override. No need to call
	 * directly.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Queued requests are replayed in order now that a binder exists.
		billingService = IMarketBillingService.Stub.asInterface(service);
		// -1 means no request was sent, so the service is not stopped.
		int maxId = -1;
		while(true) {
			// peek, not poll: a request leaves the queue only after send succeeds. A failed one
			// stays at the head for the next bind.
			BillingRequest request = (BillingRequest)pendingRequests.peek();
			if (request == null) {
				if (maxId >= 0) {
					// stopSelf(int) only stops when maxId is the latest start id. Notification
					// requests carry their start id; the others carry -1.
					stopSelf(maxId);
				}
				break;
			}
			boolean sent = request.send();
			if (sent) {
				pendingRequests.remove();
				int requestId = request.getRequestCode();
				if(maxId < requestId){
					maxId = requestId;
				}
			} else {
				/*
				 * Sending failed, so bind to the service again.
				 */
				bindMarketService();
				// Stop replaying; the new bind calls this method again with the rest of the queue.
				break;
			}
		}
	}

	/**
	 * Service disconnected from market so cleanup resources allocated.
	 * <p/>
	 * This is an implementation of ServiceConnection override. No need to call
	 * directly.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// While this is null, execute queues requests and starts a new bind.
		billingService = null;
	}

	/**
	 * Unbind the service from Market.
	 */
	public final void unbindMarketService() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// This might happen if the service was not bound
		}
	}
}
