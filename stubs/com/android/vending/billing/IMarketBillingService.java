package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Android Market in-app billing service (a billing service that can't be had
 * here). Every request is answered with RESPONSE_CODE 3 (billing unavailable), no request id and
 * no checkout intent, so no purchase is ever paid. Only a test's own call to setResponseCode
 * sets another answer.
 */
public interface IMarketBillingService extends IInterface {

	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	class Stub extends Binder implements IMarketBillingService {

		private static final Stub MARKET = new Stub();
		private static int responseCode = 3;

		/** No Market app runs here, so whatever binder arrives, this stand-in answers. */
		public static IMarketBillingService asInterface(IBinder binder) {
			return MARKET;
		}

		/** For tests only. */
		public static void setResponseCode(int code) {
			responseCode = code;
		}

		@Override
		public Bundle sendBillingRequest(Bundle request) {
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", responseCode);
			return response;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
