package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served): posts a SOAP 1.2 envelope over
 * HTTP with HttpURLConnection and reads the answer into the envelope.
 */
public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] body = envelope.write().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int code = connection.getResponseCode();
			// A SOAP fault comes with an error status and its envelope in the error stream.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) throw new IOException("HTTP " + code + " from " + url);
			try {
				envelope.read(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
