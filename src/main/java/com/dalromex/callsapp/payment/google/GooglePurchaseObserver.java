/*
 * Reacts to Market purchase callbacks for the recharge flow: it refreshes the balance after a
 * completed purchase, runs the first-payment feature after a successful request while the
 * first-payment setting is set, clears that setting after a successful restore, and passes state
 * and finish events on to the listener given at construction.
 */
package com.dalromex.callsapp.payment.google;

import android.content.Context;
import android.os.Handler;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.balance.BalanceEvent;
import com.dalromex.callsapp.payment.PaymentEvent;
import com.dalromex.callsapp.payment.PaymentItem;
import com.dalromex.callsapp.payment.PurchaseListener;
import com.jalvatra.util.Logger;

/**
 * Google specific purchase observer
 */
public final class GooglePurchaseObserver extends PurchaseObserver {

	private Context context;
	private PurchaseListener listener;

	/**
	 * Constructor for GooglePurchaseObserver
	 *
	 * @param context Application context
	 * @param listener Listener
	 */
	public GooglePurchaseObserver(Context context, PurchaseListener listener){
		// new Handler() binds to the calling thread's Looper, so the observer must be created on a
		// thread that has one.
		super(context, new Handler());
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onFinished(final boolean success) {
		// Example: success true with settings_key_first_payment true runs onFirstPayment;
		// onRestoreResult(RESULT_OK) sets that setting false, so later successes skip it.
		if(success && VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_first_payment").getBooleanValue()){
			VippieApplication.getFeatures().forContext(context).onFirstPayment();
		}
		if(listener!=null){
			listener.onFinished(success);
		}
	}

	@Override
	public final void onPurchaseStateChanged(PaymentItem paymentItem) {
		if (paymentItem == PaymentItem.PURCHASED) {
			Logger.debug("GooglePaymentsProvider:onPurchaseStateChange: PURCHASED");
			// Refresh the balance after a successful purchase
			VippieApplication.getFeatures().getBalanceManager().notifyEvent(BalanceEvent.REFRESH);
		} else {
			Logger.debug("GooglePaymentsProvider: transaction finished with state:"+paymentItem);
		}
		// Every state, not only PURCHASED, is forwarded to the listener.
		listener.onPurchaseStateChanged(paymentItem);
	}

	/**
	 * Only logs; the result code does not reach the listener.
	 */
	@Override
	public final void onPurchaseResult(PaymentEvent responseCode) {
		if (responseCode == PaymentEvent.RESULT_OK) {
			Logger.info("GooglePaymentsProvider: purchase request was successfully sent to google checkout");
		} else if (responseCode == PaymentEvent.RESULT_USER_CANCELED) {
			Logger.info("GooglePaymentsProvider: user canceled purchase");
		} else {
			Logger.info(String.format("GooglePaymentsProvider: purchase failed. Response code: %s", responseCode.name()));
		}
	}

	@Override
	public final void onRestoreResult(PaymentEvent result) {
		if(result==PaymentEvent.RESULT_OK){
			Logger.debug("GooglePaymentsProvider: completed RestoreTransactions request");
			VippieApplication.getSettings().getSettingsStore().setBoolean("settings_key_first_payment", false);
			VippieApplication.getSettings().getSettingsStore().save();
		} else {
			Logger.debug("GooglePaymentsProvider: RestoreTransactions error: "+result);
		}
	}
}
