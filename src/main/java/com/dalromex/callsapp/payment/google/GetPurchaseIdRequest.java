/*
 * HTTP task that asks the app's server for a transaction id; GetPurchaseInfoRequest.invokeService
 * runs it and reads the single returned value as that id.
 */
package com.dalromex.callsapp.payment.google;

import com.dalromex.callsapp.network.ApiOperation;
import com.dalromex.callsapp.network.ApiRequest;
import com.dalromex.callsapp.network.HttpRequestTask;
import com.dalromex.callsapp.network.HttpResult;

final class GetPurchaseIdRequest extends HttpRequestTask {

	final GetPurchaseInfoRequest request;

	GetPurchaseIdRequest(GetPurchaseInfoRequest request){
		this.request = request;
	}

	@Override
	public final ApiRequest buildRequest() {
		return ApiOperation.GooglePaymentId;
	}

	@Override
	public final void onRequestResult(final HttpResult result) {
		// the result is handled by the caller
	}

}
