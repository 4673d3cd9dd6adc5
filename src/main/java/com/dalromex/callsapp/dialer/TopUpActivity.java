package com.dalromex.callsapp.dialer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * The top-up shop page given as the intent's data. The page closes the screen with an "#exit"
 * URL and talks to the app through the "cpjs" bridge.
 */
public class TopUpActivity extends VippieActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_up_activity);
		WebView webView = (WebView) findViewById(R.id.top_up_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new TopUpActivityHolder(this), "cpjs");
		webView.setWebViewClient(new TopUpWebViewClient(this));
		String url = getIntent().getDataString();
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	final void showLoadError() {
		Toast.makeText(this, R.string.http_connection_failed, Toast.LENGTH_LONG).show();
	}
}
