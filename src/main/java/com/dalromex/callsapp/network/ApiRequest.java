/*
 * Contract an HttpRequestTask uses to describe and parse one call: the HTTP method, the URL, an
 * optional POST body, and conversion of the response text into an HttpResult.
 */
package com.dalromex.callsapp.network;

import org.apache.http.entity.StringEntity;

public interface ApiRequest {
	public void addParameters(String[] parameters);
	public HttpMethod getMethod();
	public HttpResult parseResponse(String response);
	public String getUrl();
	public StringEntity getBody();
	public void setParameters(String... parameters);
}
