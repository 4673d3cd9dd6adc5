package com.dalromex.callsapp.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalromex.callsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebScreensTest {

	@Test
	public void pagesOpenZoomableOnlyWhenTheOpenerAsks() {
		Application app = RuntimeEnvironment.getApplication();
		String eula = app.getString(R.string.dialer_eula);
		Intent intent = new Intent(app, SimpleWebView.class);
		SimpleWebView.putUriExtra(intent, eula);
		SimpleWebView.putZoomingExtra(intent);
		WebView web = (WebView) Robolectric.buildActivity(SimpleWebView.class, intent).setup().get().findViewById(R.id.simple_web_view);
		assertEquals(eula, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getBuiltInZoomControls());

		intent = new Intent(app, SimpleWebView.class);
		SimpleWebView.putUriExtra(intent, eula);
		web = (WebView) Robolectric.buildActivity(SimpleWebView.class, intent).setup().get().findViewById(R.id.simple_web_view);
		assertFalse(web.getSettings().getBuiltInZoomControls());
	}

	@Test
	public void topUpPageClosesTheScreenOnItsExitMarker() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/topup"));
		TopUpActivity activity = Robolectric.buildActivity(TopUpActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.top_up_web_view);
		assertEquals("https://shop.example/topup", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.example/topup/pay"));
		assertFalse(activity.isFinishing());
		client.onReceivedError(web, -2, "offline", "https://shop.example/topup/pay");
		assertEquals(activity.getString(R.string.http_connection_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/topup/done#exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tweetHandsTheEditedTextToTwitterAndSplashEndsByItself() {
		Tweet tweet = Robolectric.buildActivity(Tweet.class).setup().get();
		tweet.send(null);
		Intent sent = shadowOf(tweet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(tweet.getString(R.string.tweet_url) + Uri.encode(tweet.getString(R.string.more_tell_text_facebook)),
				sent.getDataString());
		assertTrue(tweet.isFinishing());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
	}
}
