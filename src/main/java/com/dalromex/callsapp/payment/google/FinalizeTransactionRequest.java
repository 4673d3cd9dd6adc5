/*
 * HTTP task that sends signed purchase data to the app's server for finalization;
 * GooglePaymentsService.finalizeTransaction reads the returned values itself.
 */
package com.dalromex.callsapp.payment.google;

import com.dalromex.callsapp.network.ApiOperation;
import com.dalromex.callsapp.network.HttpRequestTask;
import com.dalromex.callsapp.network.HttpResult;

final class FinalizeTransactionRequest extends HttpRequestTask{

	final GooglePaymentsService service;
	private ApiOperation requestType;

	FinalizeTransactionRequest(GooglePaymentsService service){
		this.service = service;
	}

	@Override
	public final ApiOperation buildRequest() {
		// Created once and reused, so parameters set on the first returned value stay on it for
		// later calls.
		if(requestType == null){
			requestType = ApiOperation.GooglePaymentFinalize;
		}
		return requestType;
	}

	@Override
	public final void onRequestResult(final HttpResult result) {
		// the result is handled by the caller
	}

}
