package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes the outgoing
 * SoapObject as a SOAP 1.2 envelope and reads the answer's body back into SoapObjects.
 */
public class SoapSerializationEnvelope {

	/** SOAP 1.2, the one version the app uses. */
	public static final int VER12 = 120;
	private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";

	/** With dotNet, parameters are written in the method's namespace, as .NET services read them. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
		if (version != VER12) throw new IllegalArgumentException("only SOAP 1.2 is written: " + version);
	}

	public void setOutputSoapObject(SoapObject body) {
		bodyOut = body;
	}

	/** The first part of the answer (a .NET method's Result element). */
	public Object getResponse() {
		if (bodyIn == null || bodyIn.getPropertyCount() == 0) return null;
		return bodyIn.getProperty(0);
	}

	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			String name = bodyOut.propertyNames.get(i);
			Object value = bodyOut.getProperty(i);
			sb.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString())).append("</").append(name).append('>');
		}
		return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads an answer; a SOAP Fault in its body is thrown as an IOException with the fault's text. */
	public void read(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && isEnv(parser, "Body")) {
				bodyIn = null;
				if (parser.nextTag() == XmlPullParser.START_TAG) {
					if (isEnv(parser, "Fault")) throw new IOException("SOAP fault:" + faultText(parser));
					Object body = readElement(parser);
					if (body instanceof SoapObject) bodyIn = (SoapObject) body;
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP body in the answer");
	}

	private static boolean isEnv(XmlPullParser parser, String name) {
		return name.equals(parser.getName()) && ENV.equals(parser.getNamespace());
	}

	private static String faultText(XmlPullParser parser) throws IOException, XmlPullParserException {
		StringBuilder sb = new StringBuilder();
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
			if (parser.getEventType() == XmlPullParser.TEXT) sb.append(' ').append(parser.getText().trim());
		}
		return sb.toString();
	}

	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				element.addProperty(parser.getName(), readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return element.getPropertyCount() == 0 && element.attributes.isEmpty() ? text.toString() : element;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
