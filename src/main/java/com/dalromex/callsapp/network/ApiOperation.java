package com.dalromex.callsapp.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's API requests. Each posts its parameters under its names as a form body. An answer
 * that is a JSON array gives the values of an OK result, one string each (an object stays as its
 * JSON text); any other answer is the server's error message.
 */
public enum ApiOperation implements ApiRequest, ApiAction {
	Login(HttpMethod.POST, "https://api.service.example/login.ashx", "l", "p"),
	GooglePaymentId(HttpMethod.POST, "https://api.service.example/gpid.ashx"),
	GooglePaymentFinalize(HttpMethod.POST, "https://api.service.example/gpfinalize.ashx", "sd", "s");

	private final HttpMethod method;
	private final String url;
	private final String[] names;
	private final List<String> parameters = new ArrayList<String>();

	ApiOperation(HttpMethod method, String url, String... names) {
		this.method = method;
		this.url = url;
		this.names = names;
	}

	@Override
	public final synchronized void addParameters(String[] parameters) {
		this.parameters.addAll(Arrays.asList(parameters));
	}

	@Override
	public final synchronized void setParameters(String... parameters) {
		this.parameters.clear();
		addParameters(parameters);
	}

	@Override
	public final HttpMethod getMethod() {
		return method;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final synchronized StringEntity getBody() {
		StringEntity body = new StringEntity(URLEncodedUtils.format(pairs(), "UTF-8"), "UTF-8");
		body.setContentType("application/x-www-form-urlencoded");
		return body;
	}

	@Override
	public final HttpResult parseResponse(String response) {
		String text = (response == null) ? "" : response.trim();
		if (text.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(text);
				String[] values = new String[array.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = array.getString(i);
				}
				return new HttpResult(ResultStatus.OK, values);
			} catch (JSONException e) {
				return new HttpResult(ResultStatus.FAIL, "Malformed answer", e);
			}
		}
		return new HttpResult(ResultStatus.FAIL, text, null);
	}

	private List<NameValuePair> pairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < parameters.size() && i < names.length; i++) {
			pairs.add(new BasicNameValuePair(names[i], parameters.get(i)));
		}
		return pairs;
	}
}
