/*
 * Starts a purchase for the clicked recharge amount, looked up by position in the adapter now on
 * the activity's amount list. If the purchase manager refuses the request, dialog 2, the
 * billing-not-supported alert, is shown.
 */
package com.dalromex.callsapp.features.recharge;

import android.view.View;

import com.dalromex.callsapp.widget.LinearListView;

final class AmountClickListener implements View.OnClickListener {
	
	final int position;
	final AmountAdapter adapter;

	AmountClickListener(AmountAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		RechargeActivity rechargeActivity = adapter.activity;
		LinearListView list = rechargeActivity.amountList;
		AmountAdapter amountAdapter = (AmountAdapter) list.getAdapter();
		// No adapter means the amounts have not loaded yet, so the click is ignored.
		if (amountAdapter == null) {
			return;
		}
		RechargeAmount item = (RechargeAmount)amountAdapter.getItem(position);
		if (item != null) {
			if (!rechargeActivity.purchaseManager.requestPurchase(item.getLabel())) {
				rechargeActivity.showDialog(2);
			}
		}
	}

}
