package com.dalromex.callsapp.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFormPosterTest {

	/** The app's callers read an empty answer as a failed request (the servers list falls back to its file). */
	@Test
	public void anErrorOrNoServerGivesAnEmptyAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, 2);
			exchange.getResponseBody().write("no".getBytes());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/balancing.ashx";
		assertEquals("", new HttpFormPoster().post(null, url, null));
		server.stop(0);
		assertEquals("", new HttpFormPoster().post(null, url, null));
	}
}
