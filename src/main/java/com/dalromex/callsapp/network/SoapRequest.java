/*
 * SoapTask uses the URL, action and request object to make the call; parseResponse converts the
 * returned SoapObject.
 */
package com.dalromex.callsapp.network;

import org.ksoap2.serialization.SoapObject;

/**
 * Base class for Soap requests
 * 
 * 
 */
public abstract class SoapRequest {

	public abstract String getUrl();
	public abstract String getSoapAction();
	public abstract SoapObject buildEnvelope();
	public abstract Object parseResponse(SoapObject response);

}
