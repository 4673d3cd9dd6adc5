/*
 * Web view client that returns false for every URL, so the WebView loads links itself instead of
 * handing them to another app.
 */
package com.dalromex.callsapp.dialer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SimpleWebViewClient extends WebViewClient {

	final SimpleWebView view;

	SimpleWebViewClient(SimpleWebView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
