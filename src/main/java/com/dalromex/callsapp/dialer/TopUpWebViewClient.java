/*
 * Watches the top-up web page. Any URL containing "#exit" ends the activity, and a load error
 * makes the activity show its error state. Every other finished page has its HTML sent to a
 * JavaScript object named cpjs on window.
 */
package com.dalromex.callsapp.dialer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatra.util.Logger;

final class TopUpWebViewClient extends WebViewClient {

	final TopUpActivity activity;

	TopUpWebViewClient(TopUpActivity activity) {
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView wview, String url) {

		boolean result;
		// Returning true stops the WebView from loading the exit URL; false lets every other URL
		// load normally.
		if(url.contains("#exit")){
			activity.finish();
			result = true;
		} else {
			result = false;
		}

		return result;

	}

	public final void onReceivedError(WebView view,  int errorCode, String description, String failingUrl) {
		this.activity.showLoadError();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onPageFinished(WebView wview, String url) {
		Logger.debug("w onPagefinished poszedl url: " + url);
		// Also checks for the exit marker here, for a page that finishes loading without passing
		// through shouldOverrideUrlLoading.
		if (url.contains("#exit")) {
			activity.finish();
		} else {
			Logger.debug("Showing html");
			// Wraps the document's inner HTML in head tags and hands it to cpjs.onPageLoaded; if
			// the page has no such object, the script fails inside the page.
			wview.loadUrl("javascript:window.cpjs.onPageLoaded('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
	}
}
