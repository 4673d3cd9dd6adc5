/*
 * SOAP task that fetches the recharge amounts, parses a successful reply into a RechargeAmount
 * array and puts a new AmountAdapter on the activity's amount list. A failed status is only
 * logged, so the list keeps whatever it had. One request object serves both to build the call and
 * to parse the reply.
 */
package com.dalromex.callsapp.features.recharge;

import android.content.Context;

import com.dalromex.callsapp.network.GetAutoChargeAmountsRequest;
import com.dalromex.callsapp.network.SoapRequest;
import com.dalromex.callsapp.network.SoapResult;
import com.dalromex.callsapp.network.SoapTask;
import com.jalvatra.util.Logger;

import java.util.Arrays;

final class AmountRequest extends SoapTask {

	private SoapRequest parser = new GetAutoChargeAmountsRequest();
	
	final RechargeActivity activity;
	
	public AmountRequest(RechargeActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	public final void onSoapResult(SoapResult result) {
		if (result.getCode() == SoapResult.STATUS_OK) {
			// The parser's result is cast directly, so it must return a RechargeAmount array.
			RechargeAmount[] amounts = (RechargeAmount[]) parser.parseResponse(result.getResponse());
			Logger.info(String.format("GetRechargeAmountListSoapRequest: Response status: OK : %s", Arrays.toString(amounts)));
			AmountAdapter adapter = new AmountAdapter(activity, activity, amounts);
			activity.amountList.setAdapter(adapter);
		} else {
			Logger.info(String.format("GetRechargeAmountListSoapRequest: Response status: FAILED"));
		}
	}

	@Override
	public SoapRequest createRequest() {
		return this.parser;
	}

}
