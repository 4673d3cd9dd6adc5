/*
 * SOAP request that fetches the list of auto-charge amounts from the online shop service. SoapTask
 * sends the object from buildEnvelope to URL with SOAP_ACTION, and parseResponse turns the
 * returned children into a RechargeAmount array.
 */
package com.dalromex.callsapp.network;

import com.dalromex.callsapp.features.recharge.RechargeAmount;

import org.ksoap2.serialization.SoapObject;

public final class GetAutoChargeAmountsRequest extends SoapRequest {

	private static final String URL = "http://203.0.113.10/osand/wsOnlineShop.asmx";

	private static final String SOAP_ACTION = "http://www.shop-service.example/GetAutoChargeAmounts";

	private static final String NAMESPACE = "http://www.shop-service.example/";
	private static final String METHOD_NAME = "GetAutoChargeAmounts";

	@Override
	public final String getUrl() {
		return URL;
	}

	@Override
	public final String getSoapAction() {
		return SOAP_ACTION;
	}

	@Override
	public final SoapObject buildEnvelope() {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Both arguments are fixed values, so every call sends the same request body.
		request.addProperty("idClient", Integer.valueOf(-1));
		request.addProperty("clientType", Integer.valueOf(32));
		return request;
	}

	@Override
	public final Object parseResponse(SoapObject response) {
		// There is one slot per child property, so an empty response yields an empty array. Each
		// child must be a SoapObject whose Amount attribute parses as a double ("5.00" becomes
		// 5.0); otherwise a runtime exception escapes.
		RechargeAmount[] rechargeAmounts = new RechargeAmount[response.getPropertyCount()];

		for (int i = 0; i < response.getPropertyCount(); i++) {
			SoapObject soapObject = (SoapObject) response.getProperty(i);
			Double amount = Double.parseDouble(soapObject.getAttributeAsString("Amount"));
			String description = soapObject.getAttributeAsString("Description");

			rechargeAmounts[i] = new RechargeAmount(amount, description);
		}

		return rechargeAmounts;
	}
}
