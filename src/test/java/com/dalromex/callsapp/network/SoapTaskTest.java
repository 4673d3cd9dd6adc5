package com.dalromex.callsapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapTaskTest {

	private static final String NS = "http://www.shop-service.example/";
	private HttpServer server;
	private String request;
	private String contentType;

	private SoapResult call(final int status, final String answer) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) body.write(b);
			request = body.toString("UTF-8");
			byte[] out = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wsOnlineShop.asmx";
		return new SoapTask(RuntimeEnvironment.getApplication(), false) {
			@Override
			public SoapRequest createRequest() {
				return new SoapRequest() {
					public String getUrl() { return url; }
					public String getSoapAction() { return NS + "GetAmounts"; }
					public SoapObject buildEnvelope() { return new SoapObject(NS, "GetAmounts").addProperty("idClient", -1); }
					public Object parseResponse(SoapObject response) { return null; }
				};
			}
			@Override
			public void onSoapResult(SoapResult result) {
			}
		}.doInBackground();
	}

	private static String envelope(String body) {
		return "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postsTheEnvelopeAndReturnsTheResultElementOfTheAnswer() throws Exception {
		SoapResult result = call(200, envelope("<GetAmountsResponse xmlns=\"" + NS + "\"><GetAmountsResult>"
				+ "<AutoChargeAmount Amount=\"10.5\" Description=\"Ten\"/><AutoChargeAmount Amount=\"20\" Description=\"Twenty\"/>"
				+ "</GetAmountsResult></GetAmountsResponse>"));

		assertTrue(contentType.contains("action=\"" + NS + "GetAmounts\""));
		assertTrue(request.contains("<GetAmounts xmlns=\"" + NS + "\"><idClient>-1</idClient></GetAmounts>"));
		assertEquals(SoapResult.STATUS_OK, result.getCode());
		assertEquals(2, result.getResponse().getPropertyCount());
		SoapObject second = (SoapObject) result.getResponse().getProperty(1);
		assertEquals("20", second.getAttributeAsString("Amount"));
		assertEquals("Twenty", second.getAttributeAsString("Description"));
	}

	@Test
	public void aFaultOrAnAnswerThatIsNotXmlIsAnError() throws Exception {
		SoapResult fault = call(500, envelope("<soap:Fault><soap:Reason><soap:Text>no client</soap:Text></soap:Reason></soap:Fault>"));
		assertEquals(SoapResult.STATUS_ERROR, fault.getCode());
		assertNull(fault.getResponse());
		server.stop(0);

		assertEquals(SoapResult.STATUS_ERROR, call(200, "<html>busy").getCode());
	}
}
