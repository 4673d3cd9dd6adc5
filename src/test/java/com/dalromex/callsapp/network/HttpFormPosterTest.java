package com.dalromex.callsapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFormPosterTest {

	@Test
	public void postsTheFormUtf8WithItsHeadersAndAnErrorOrNoServerGivesAnEmptyAnswer() throws Exception {
		Map<String, String> seen = new HashMap<String, String>();
		int[] status = { 200 };
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			for (String h : new String[] { "Content-Type", "Authorization", "User-Agent", "X-Token" })
				seen.put(h, exchange.getRequestHeaders().getFirst(h));
			seen.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(status[0], 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/register.ashx";
		ArrayList<HeaderPair> headers = new ArrayList<HeaderPair>(Arrays.asList(new HeaderPair("X-Token", "t1"), null));

		assertEquals("ok", new HttpFormPoster().post(Arrays.asList(new BasicNameValuePair("phone", "+48 600"),
				new BasicNameValuePair("name", "Zoë&Co")), url, headers));
		assertEquals("phone=%2B48+600&name=Zo%C3%AB%26Co", seen.get("body"));
		assertTrue(seen.get("Content-Type").startsWith("application/x-www-form-urlencoded"));
		assertEquals("Basic " + Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes()), seen.get("Authorization"));
		assertTrue(seen.get("User-Agent").startsWith("vippie;and;"));
		assertEquals("t1", seen.get("X-Token"));

		status[0] = 500;
		assertEquals("", new HttpFormPoster().post(null, url, null));
		server.stop(0);
		assertEquals("", new HttpFormPoster().post(null, url, null));
	}
}
