package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's web API (its *.ashx services and the SOAP shop service), which can't be
 * had here: HTTPS on 127.0.0.1:443 for every host the app calls, with the certificate of the key
 * store that javax.net.ssl.trustStore names, and plain HTTP on 127.0.0.1:SHOP_PORT, which the
 * shop's fixed address reaches as the http proxy. The hosts file beside this class maps the
 * hosts here. Accounts and all else live in memory (Account, Endpoints).
 */
public final class WebApiServer {

	public static final int SHOP_PORT = 8090;
	private static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";
	private static final String SHOP = "http://www.shop-service.example/";
	/** Recharge amounts by client type: amount, description. */
	private static final Map<String, String[][]> AMOUNTS = Map.of("32", new String[][] { { "5", "$5" }, { "10", "$10" }, { "20", "$20" } });

	private static HttpServer https;
	private static HttpServer shop;
	/** The service's SIP server, which the engine stand-in plays: takes {login, from, content type, body} to where the login is registered. */
	private static volatile Consumer<String[]> sip;

	/** Starts both servers once per JVM: Robolectric's class loaders all reach the system loader's copy. */
	public static void start() {
		home("startHere");
	}

	public static void stop() {
		home("stopHere");
	}

	/** The engine stand-in takes the SIP MESSAGEs that the service sends to the logins registered there. */
	public static void sipServer(Consumer<String[]> engine) {
		home("sipServerHere", engine);
	}

	/** The activation code last sent to the number (calling code and number, digits), by SMS or call. */
	public static String smsCode(String number) {
		return (String) home("smsCodeHere", number);
	}

	static synchronized void startHere() throws Exception {
		if (https != null) return;
		KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		Endpoints.register(secure);
		HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), SHOP_PORT), 0);
		plain.createContext("/osand/wsOnlineShop.asmx", WebApiServer::shop);
		secure.start();
		plain.start();
		https = secure;
		shop = plain;
	}

	static synchronized void stopHere() {
		if (https == null) return;
		https.stop(0);
		shop.stop(0);
		https = null;
		shop = null;
	}

	static String smsCodeHere(String number) {
		return Account.SMS.get(number);
	}

	static void sipServerHere(Consumer<String[]> engine) {
		sip = engine;
	}

	/** A SIP MESSAGE from the service to the login, through the SIP server. */
	static void sendSip(String login, String type, String body) {
		Consumer<String[]> engine = sip;
		if (engine != null) engine.accept(new String[] { login, "<sip:contacts@voip.example>", type, body });
	}

	private static Object home(String method, Object... args) {
		try {
			Class<?> home;
			try {
				home = Class.forName(WebApiServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			} catch (ClassNotFoundException e) {
				home = WebApiServer.class;
			}
			for (Method m : home.getDeclaredMethods()) {
				if (m.getName().equals(method)) {
					m.setAccessible(true);
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(method);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("web API stand-in: " + method, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One request: its form fields, and the account its Basic credentials name. */
	static final class Request {
		final HttpExchange exchange;
		final Map<String, String> form = new HashMap<String, String>();

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		String get(String name) {
			String value = form.get(name);
			return value == null ? "" : value;
		}

		/** The account of the form's login "l" and password "p". */
		Account account() {
			return Account.check(get("l"), get("p"));
		}

		/** The account of the Basic authorization header. */
		Account basic() {
			String header = exchange.getRequestHeaders().getFirst("Authorization");
			if (header == null || !header.startsWith("Basic ")) return null;
			String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
			return pair.length == 2 ? Account.check(pair[0], pair[1]) : null;
		}
	}

	/** Answers a request with text; a null answer is a 404 with no body. */
	static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(text == null ? 404 : status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** GetAutoChargeAmounts of the shop service: the recharge amounts of the request's client type. */
	private static void shop(HttpExchange exchange) throws IOException {
		String status = "500", text;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0);
			Element call = (Element) body.getElementsByTagNameNS("*", "*").item(0);
			Node type = call.getElementsByTagNameNS(SHOP, "clientType").item(0);
			String[][] amounts = type == null ? null : AMOUNTS.get(type.getTextContent().trim());
			if (!"GetAutoChargeAmounts".equals(call.getLocalName()) || !SHOP.equals(call.getNamespaceURI())) {
				text = "no such method";
			} else if (amounts == null) {
				text = "unknown client type";
			} else {
				StringBuilder sb = new StringBuilder("<GetAutoChargeAmountsResponse xmlns=\"" + SHOP + "\"><GetAutoChargeAmountsResult>");
				for (String[] amount : amounts) {
					sb.append("<AutoChargeAmount Amount=\"").append(amount[0]).append("\" Description=\"").append(amount[1]).append("\"/>");
				}
				status = "200";
				text = sb.append("</GetAutoChargeAmountsResult></GetAutoChargeAmountsResponse>").toString();
			}
		} catch (Exception e) {
			text = "unreadable request: " + e;
		}
		if (!status.equals("200")) {
			text = "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
					+ text.replace("&", "&amp;").replace("<", "&lt;") + "</soap:Text></soap:Reason></soap:Fault>";
		}
		answer(exchange, Integer.parseInt(status), "application/soap+xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP + "\"><soap:Body>" + text + "</soap:Body></soap:Envelope>");
	}
}
