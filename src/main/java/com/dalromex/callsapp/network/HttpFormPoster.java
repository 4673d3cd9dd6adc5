/*
 * Sends a URL-encoded form by HTTP POST and returns the response body as a string. post creates
 * the HttpPost in the shared request field, sets User-Agent, calls the overridable addBasicAuth
 * hook, appends the caller's headers and the form entity, and executes the request with a client
 * from createClient. HttpRequestTask also calls createClient on its own to get a client with
 * timeouts and HTTP/HTTPS schemes set up.
 */
package com.dalromex.callsapp.network;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.jivesoftware.smack.util.Base64;

import com.jalvatra.util.Logger;

/**
 * Simple http post request performer
 */
public class HttpFormPoster {

	/**
	 * Holds the request being built; each post call reassigns it, and addBasicAuth and addHeaders
	 * read it, so those hooks only work during post.
	 */
	protected HttpPost request;

	public HttpFormPoster() {
		request = null;
	}

	public final String post(List<? extends NameValuePair> nvps, String url, ArrayList<HeaderPair> headers) {

		ResponseHandler<String> responseHandler = new BasicResponseHandler();

		String response = null;

		// A malformed URL makes the HttpPost constructor throw; the error is only logged here.
		try {
			request = new HttpPost(url);
		} catch (Exception e) {
			Logger.error(e);
		}

		DefaultHttpClient httpClient = createClient();

		// When no request exists, nothing is sent and post returns null, not the empty string it
		// uses for failed sends.
		if (request != null) {

			String userAgent = UserAgent.getUserAgent();
			request.setHeader("User-Agent", userAgent);

			// Authorization is set after User-Agent and before the caller's headers; addHeaders
			// uses addHeader, so a caller header with the same name is appended rather than
			// replacing these.
			addBasicAuth();

			addHeaders(headers);

			// Without pairs the POST has no body. Values are form-encoded as UTF-8, so a pair
			// name="a b" is sent as name=a+b.
			if (nvps != null)
				try {
					request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}



			try {
				// BasicResponseHandler returns the body only for statuses below 300 and throws
				// HttpResponseException otherwise; that case and every other failure make post
				// return an empty string.
				response = httpClient.execute(request, responseHandler);

			} catch (HttpResponseException e) {
				e.printStackTrace();
				response = "";
			} catch (Exception e) {
				Logger.error(e);
				response = "";
			}
		}
		return response;
	}

	/**
	 * A null list and null entries are skipped.
	 */
	private void addHeaders(ArrayList<HeaderPair> headers) {
		if (headers != null)
			for (HeaderPair header : headers) {
				if (header != null)
					request.addHeader(header.name, header.value);
			}
	}

	/**
	 * Hook for subclasses; the base version sends the fixed credential string shown, Base64
	 * encoded.
	 */
	protected void addBasicAuth() {
		String credentials = "USERNAME:PASSWORD";
		request.setHeader("Authorization", "Basic " + Base64.encodeBytes(credentials.getBytes()));
	}

	/**
	 * This method creates new Http client with SSL support
	 * @return Created client
	 */
	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			// Uses the library's default SSL socket factory with the browser-compatible verifier,
			// which lets a wildcard certificate match hosts at any subdomain depth.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// 10000 ms limits apply both to opening a connection and to waiting for data.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// A thread-safe connection manager lets one client be used from several threads.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, registry);

			client = new DefaultHttpClient(cm, params);
		} catch (Exception e) {
			// Any setup failure falls back to a default client, which has none of the timeouts or
			// scheme settings above.
			client = new DefaultHttpClient();
		}

		return client;
	}
}
