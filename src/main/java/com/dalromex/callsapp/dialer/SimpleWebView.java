package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * Shows one web page, such as the EULA, inside the app; zooming only when the opener asks for it.
 */
public class SimpleWebView extends VippieActivity {

	private static final String EXTRA_URI = "EXTRA_URI";
	private static final String EXTRA_ZOOMING = "EXTRA_ZOOMING";

	public static void putUriExtra(Intent intent, String uri) {
		intent.putExtra(EXTRA_URI, uri);
	}

	public static void putZoomingExtra(Intent intent) {
		intent.putExtra(EXTRA_ZOOMING, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_web_view);
		WebView webView = (WebView) findViewById(R.id.simple_web_view);
		webView.setWebViewClient(new SimpleWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(getIntent().getBooleanExtra(EXTRA_ZOOMING, false));
		String uri = getIntent().getStringExtra(EXTRA_URI);
		if (uri != null) {
			webView.loadUrl(uri);
		}
	}
}
