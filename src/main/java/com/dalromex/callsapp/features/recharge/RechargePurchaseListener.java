/*
 * Receives purchase manager callbacks for the recharge screen. When billing setup finishes and is
 * supported, it starts the SOAP request that loads the amount list; otherwise it shows the
 * not-supported dialog. Each purchase state change posts an application message: a success text
 * for PURCHASED, or a text with the state's name otherwise, which is also logged.
 */
package com.dalromex.callsapp.features.recharge;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.payment.PaymentItem;
import com.dalromex.callsapp.payment.PurchaseListener;
import com.jalvatra.util.Logger;

final class RechargePurchaseListener implements PurchaseListener {
	
	final RechargeActivity activity;
	
	RechargePurchaseListener(RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFinished(boolean supported) {
		if (supported) {
			AmountRequest getAmounts = new AmountRequest(this.activity, activity);
			getAmounts.execute(new Void[0]);
			
			
		} else {
			//not supported
			this.activity.showDialog(2);
		}
	}
	
	@Override
	public final void onPurchaseStateChanged(PaymentItem item) {
		
			
		if (item == PaymentItem.PURCHASED) {
			VippieApplication.postMessage(activity.getString(R.string.billing_transaction_finished_ok));
		} else {
			Logger.info(String.format("RechargeActivity: Purchase finished with state: %s", item.name()));
			VippieApplication.postMessage(activity.getString(R.string.billing_transaction_finished, item.name()));
			
		}
			
	}
}
