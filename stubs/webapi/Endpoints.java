package webapi;

import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's web API, which can't be had here: each *.ashx service, in the
 * form the app's own callers send and read. Services behind a login take the form's "l" and "p"
 * (gpid, gpfinalize, spn and res the Basic credentials) and answer "401" to a wrong one.
 */
final class Endpoints {

	interface Endpoint {
		String answer(WebApiServer.Request request) throws Exception;
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	/** Call destinations: number prefix, name, call rate and SMS rate in USD. */
	private static final String[][] RATES = { { "1", "United States", "0.010", "0.050" }, { "44", "United Kingdom", "0.012", "0.060" },
			{ "447", "United Kingdom Mobile", "0.090", "0.060" }, { "48", "Poland", "0.015", "0.070" }, { "485", "Poland Mobile", "0.050", "0.070" },
			{ "49", "Germany", "0.012", "0.080" }, { "4915", "Germany Mobile", "0.080", "0.080" } };
	/** The SIP servers by number prefix; "int" numbers go out through the gateway. */
	private static final String SERVERS = "{\"servers\":[{\"prefix\":\"1\",\"dns\":\"us.voip.example\"},{\"prefix\":\"4\",\"dns\":\"voip.example\"},{\"prefix\":\"int\",\"dns\":\"voip.example\"}]}";
	/** Per platform: the lowest version still served, the newest one and its notes. */
	private static final Map<String, String> VERSIONS = Map.of("and", "{\"mv\":\"1.0\",\"cv\":\"1.0\",\"rn\":\"First release.\"}");
	private static final String[] PROFILE = { "em", "fn", "ln", "g", "ci", "co", "bd", "sn" };
	private static final List<String[]> ATTACHMENTS = new ArrayList<String[]>();

	static void register(HttpServer server) {
		serve(server, "/register.ashx", r -> register(r, null));
		serve(server, "/spn.ashx", r -> r.basic() == null ? "401" : register(r, r.basic()));
		serve(server, "/ds.ashx", Endpoints::deliveryState);
		serve(server, "/nc.ashx", Endpoints::callMeCode);
		serve(server, "/login.ashx", Endpoints::login);
		serve(server, "/remove.ashx", r -> r.account() != null && Account.ALL.remove(r.account()) ? "200" : "401");
		serve(server, "/balance.ashx", r -> r.account() == null ? "401" : new JSONObject().put("b", r.account().balance.toPlainString()).toString());
		serve(server, "/rates.ashx", Endpoints::rates);
		serve(server, "/checkrate.ashx", Endpoints::checkRate);
		serve(server, "/balancing.ashx", r -> SERVERS);
		serve(server, "/hello.ashx", r -> VERSIONS.getOrDefault(r.get("os"), "404"));
		serve(server, "/profile.ashx", Endpoints::profile);
		serve(server, "/username.ashx", Endpoints::username);
		serve(server, "/avatar.ashx", Endpoints::avatar);
		serve(server, "/attachment.ashx", Endpoints::attachment);
		serve(server, "/search.ashx", Endpoints::search);
		serve(server, "/vm.ashx", Endpoints::voicemail);
		serve(server, "/contacts.ashx", Endpoints::contacts);
		serve(server, "/pn.ashx", Endpoints::pushToken);
		serve(server, "/feedback.ashx", r -> r.account() == null ? "401" : r.get("msg").trim().isEmpty() ? "400" : "200");
		serve(server, "/res.ashx", Endpoints::resource);
		serve(server, "/gpid.ashx", Endpoints::purchaseId);
		serve(server, "/gpfinalize.ashx", Endpoints::finalizePurchase);
	}

	private static void serve(HttpServer server, String path, Endpoint endpoint) {
		server.createContext(path, exchange -> {
			try {
				WebApiServer.answer(exchange, 200, "text/plain", endpoint.answer(new WebApiServer.Request(exchange)));
			} catch (Exception e) {
				WebApiServer.answer(exchange, 500, "text/plain", String.valueOf(e));
			}
		});
	}

	/**
	 * register.ashx, and spn.ashx for the account that changes its number. Without a password "p"
	 * it sends a code to the number "pn" (by a call when "code" is "-2"), or gives an account this
	 * device already has; with one it checks the code and answers the account's login.
	 */
	private static String register(WebApiServer.Request r, Account changing) throws Exception {
		String number = r.get("pn");
		if (!number.matches("\\d{7,15}") || r.get("cc").isEmpty() || !number.startsWith(r.get("cc"))) return "421";
		Account owner = Account.byNumber(number);
		if (changing != null && owner != null && owner != changing) return "436";
		Account.Activation activation = Account.ACTIVATIONS.get(number);
		if (r.get("p").isEmpty()) {
			if (changing == null && owner != null && owner.udid.equals(r.get("udid"))) {
				return new JSONObject().put("l", owner.login).put("p", owner.password).toString();
			}
			boolean call = "-2".equals(r.get("code"));
			if (activation == null) Account.ACTIVATIONS.put(number, activation = new Account.Activation());
			if (!call && activation.sent == 3) return "441";
			activation.code = String.valueOf(1000 + RANDOM.nextInt(9000));
			activation.udid = r.get("udid");
			activation.sent += call ? 0 : 1;
			activation.wrong = 0;
			Account.SMS.put(number, activation.code);
			return call ? "202" : "201";
		}
		if (activation == null || !activation.code.equals(r.get("code"))) {
			if (activation == null || ++activation.wrong < 3) return "405";
			Account.ACTIVATIONS.remove(number);
			return "412";
		}
		Account.ACTIVATIONS.remove(number);
		Account account = changing != null ? changing : owner;
		if (account == null) Account.ALL.add(account = new Account());
		account.number = number;
		account.password = r.get("p");
		account.udid = r.get("udid");
		account.os = r.get("os");
		return account.login;
	}

	/** ds.ashx: whether the code for the device went out; 4 offers a call instead. */
	private static String deliveryState(WebApiServer.Request r) throws Exception {
		for (Account.Activation activation : Account.ACTIVATIONS.values()) {
			if (activation.udid.equals(r.get("udid"))) return new JSONObject().put("s", "delivered").put("c", "0").toString();
		}
		return new JSONObject().put("s", "no code sent").put("c", "4").toString();
	}

	/** nc.ashx: the code never came, so it goes to the number by a call. */
	private static String callMeCode(WebApiServer.Request r) {
		Account.Activation activation = Account.ACTIVATIONS.get(r.get("pn"));
		if (activation == null || !activation.udid.equals(r.get("udid"))) return "404";
		Account.SMS.put(r.get("pn"), activation.code);
		return "200";
	}

	/** login.ashx: the SIP server, its port, the tunnel's port and its remote port. */
	private static String login(WebApiServer.Request r) {
		return r.account() == null ? "Wrong login or password" : "[\"voip.example\",\"5060\",\"1305\",\"6060\"]";
	}

	/** rates.ashx: call and SMS rates of the destinations under the country calling code "cc". */
	private static String rates(WebApiServer.Request r) throws Exception {
		JSONArray calls = new JSONArray(), sms = new JSONArray();
		for (String[] rate : RATES) {
			if (!r.get("cc").isEmpty() && rate[0].startsWith(r.get("cc"))) {
				calls.put(new JSONObject().put("d", rate[1]).put("r", rate[2]));
				sms.put(new JSONObject().put("d", rate[1]).put("r", rate[3]));
			}
		}
		return new JSONObject().put("cr", calls).put("sr", sms).toString();
	}

	/**
	 * checkrate.ashx: the rates of the number "n" (national ones in the country "cc") and the talk time the balance buys,
	 * from the rates table only: a number it has no rate for gets "{}", which the app shows as no rate.
	 */
	private static String checkRate(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		String digits = r.get("n").replaceAll("\\D", "");
		if (!r.get("n").trim().startsWith("+")) {
			digits = digits.startsWith("00") ? digits.substring(2) : digits.startsWith("0") ? r.get("cc") + digits.substring(1) : digits;
		}
		String[] rate = rateOf(digits);
		if (rate == null) return "{}";
		BigDecimal minutes = account.balance.divide(new BigDecimal(rate[2]), 0, RoundingMode.DOWN);
		return new JSONObject().put("r", rate[2]).put("sr", rate[3]).put("t", minutes + " min").toString();
	}

	private static String[] rateOf(String number) {
		String[] best = null;
		for (String[] rate : RATES) {
			if (number.startsWith(rate[0]) && (best == null || rate[0].length() > best[0].length())) best = rate;
		}
		return best;
	}

	/** profile.ashx: saves the fields sent, or answers the profile when none is sent. */
	private static String profile(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		boolean save = false;
		for (String key : PROFILE) {
			if (r.form.containsKey(key)) {
				account.profile.put(key, "sn".equals(key) ? (Object) Boolean.valueOf(r.get(key)) : r.get(key));
				save = true;
			}
		}
		return save ? "200" : account.profile.toString();
	}

	/** username.ashx: takes the username "un" for the account unless another one has it. */
	private static String username(WebApiServer.Request r) {
		Account account = r.account();
		String name = r.get("un").trim();
		if (account == null) return "401";
		if (!name.matches("[\\w.-]{3,32}")) return "400";
		for (Account other : Account.ALL) {
			if (other != account && other.username.equalsIgnoreCase(name)) return "409";
		}
		account.username = name;
		return "200";
	}

	/**
	 * avatar.ashx: stores the account's new avatar "av" and answers its last change, or answers the
	 * avatar of the login "u", or of the user "id" that a search found.
	 */
	private static String avatar(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		if (r.form.containsKey("av")) {
			if (Base64.getDecoder().decode(r.get("av")).length == 0) return "400";
			account.avatar = r.get("av");
			account.avatarChange = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
			return account.avatarChange;
		}
		Account user = Account.find(r.form.containsKey("id") ? r.get("id") : r.get("u"));
		if (user == null || user.avatar == null) return "{}";
		return new JSONObject().put("alc", user.avatarChange).put("av", user.avatar).toString();
	}

	/**
	 * attachment.ashx: keeps the file "f" (base64, type "mt") sent to the login "to" and answers its
	 * id; gives the file "id" to its sender or receiver, an image scaled into "w" x "h" when one is set.
	 */
	private static String attachment(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		if (r.form.containsKey("f")) {
			if (Account.find(r.get("to")) == null) return "404";
			ATTACHMENTS.add(new String[] { account.login, r.get("to"), r.get("mt"), r.get("f") });
			return String.valueOf(1000 + ATTACHMENTS.size() - 1);
		}
		int index = (int) (Long.parseLong(r.get("id")) - 1000);
		if (index < 0 || index >= ATTACHMENTS.size()) return null;
		String[] file = ATTACHMENTS.get(index);
		if (!account.login.equals(file[0]) && !account.login.equals(file[1])) return null;
		int width = Integer.parseInt(r.get("w")), height = Integer.parseInt(r.get("h"));
		BufferedImage image = file[2].startsWith("image/") ? ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(file[3]))) : null;
		if (image == null || (width <= 0 && height <= 0)) return file[3];
		double scale = Math.min(width > 0 ? (double) width / image.getWidth() : 1, height > 0 ? (double) height / image.getHeight() : 1);
		BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
		thumb.getGraphics().drawImage(image.getScaledInstance(thumb.getWidth(), thumb.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, file[2].endsWith("png") ? "png" : "jpeg", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/** search.ashx: the users whose name or username holds the query "q", or whose shared number does. */
	private static String search(WebApiServer.Request r) throws Exception {
		String query = r.get("q").trim().toLowerCase();
		JSONArray found = new JSONArray();
		for (Account account : Account.ALL) {
			JSONObject p = account.profile;
			String names = (p.optString("fn") + " " + p.optString("ln") + " " + account.username).toLowerCase();
			if (query.length() > 0 && (names.contains(query) || (p.optBoolean("sn") && account.number.contains(query)))) {
				found.put(new JSONObject().put("id", Long.parseLong(account.login)).put("fn", p.optString("fn")).put("ln", p.optString("ln"))
						.put("c", p.optString("co")).put("av", account.avatar != null));
			}
		}
		return found.toString();
	}

	/** vm.ashx: stores the voicemail mode "vm" and e-mail "em", or answers them when none is sent. */
	private static String voicemail(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		if (!r.form.containsKey("vm")) return new JSONObject().put("em", account.voicemailEmail).put("vm", account.voicemailMode).toString();
		if (!r.get("vm").matches("0|-1")) return "400";
		account.voicemailMode = r.get("vm");
		account.voicemailEmail = r.get("em").isEmpty() ? "NULL" : r.get("em");
		return "200";
	}

	/**
	 * contacts.ashx: the address book "cl" in mode "sm": full, update, remove (contact ids), or
	 * verify, which answers 200 only when the app's counts of contacts, numbers, contacts and
	 * numbers of the service's users are the service's own. After a full or update one, the numbers
	 * sent that belong to users go to the account by a SIP MESSAGE, {"phones":[{id,n,l,os}]}.
	 */
	private static String contacts(WebApiServer.Request r) throws Exception {
		Account account = r.account();
		if (account == null) return "401";
		String mode = r.get("sm");
		if (mode.equals("verify")) {
			JSONObject counts = new JSONObject(r.get("cl"));
			int numbers = 0, users = 0, userNumbers = 0;
			for (JSONObject contact : account.contacts.values()) {
				JSONArray list = contact.getJSONArray("numbers");
				numbers += list.length();
				for (int i = 0; i < list.length(); i++) {
					if (Account.byNumber(list.getJSONObject(i).optString("number")) != null) {
						users++;
						userNumbers += list.length();
						break;
					}
				}
			}
			boolean same = counts.getInt("acc") == account.contacts.size() && counts.getInt("anc") == numbers && counts.getInt("vcc") == users
					&& counts.getInt("vnc") == userNumbers;
			return same ? "200" : "409";
		}
		JSONArray list = new JSONArray(r.get("cl"));
		if (mode.equals("full")) account.contacts.clear();
		else if (!mode.equals("update") && !mode.equals("remove")) return "400";
		JSONArray users = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			if (mode.equals("remove")) account.contacts.remove(list.getLong(i));
			else account.contacts.put(list.getJSONObject(i).getLong("id"), list.getJSONObject(i));
			JSONArray numbers = mode.equals("remove") ? new JSONArray() : list.getJSONObject(i).getJSONArray("numbers");
			for (int j = 0; j < numbers.length(); j++) {
				Account user = Account.byNumber(numbers.getJSONObject(j).optString("number"));
				if (user != null) users.put(new JSONObject().put("id", list.getJSONObject(i).getLong("id"))
						.put("n", numbers.getJSONObject(j).getLong("number")).put("l", Long.parseLong(user.login)).put("os", user.os));
			}
		}
		if (users.length() > 0) WebApiServer.sendSip(account.login, "application/app-users-add+json", new JSONObject().put("phones", users).toString());
		return "200";
	}

	/** pn.ashx: the device's push token "dt" for the account. */
	private static String pushToken(WebApiServer.Request r) {
		Account account = r.account();
		if (account == null) return "401";
		if (r.get("dt").isEmpty()) return "400";
		account.pushToken = r.get("dt");
		return "200";
	}

	/** res.ashx: the text "t" of the resource "k" for the account of the Basic credentials. */
	private static String resource(WebApiServer.Request r) throws Exception {
		Account account = r.basic();
		if (account == null) return "401";
		if (!r.get("k").equals("invite_link")) return "404";
		return new JSONObject().put("t", "http://www.dialer-site.example/invite/" + account.login).toString();
	}

	/** gpid.ashx: a new transaction id for a purchase of the account. */
	private static String purchaseId(WebApiServer.Request r) {
		Account account = r.basic();
		if (account == null) return "Wrong login or password";
		long nonce = RANDOM.nextLong() & Long.MAX_VALUE;
		account.nonces.add(nonce);
		return "[\"" + nonce + "\"]";
	}

	/**
	 * gpfinalize.ashx: the status of each order in the signed purchase data "sd". The Market's
	 * signature "s" can't be checked without the Market's key, which the service doesn't have, so no
	 * order is taken as paid; one for a transaction id the account wasn't given is unknown.
	 */
	private static String finalizePurchase(WebApiServer.Request r) throws Exception {
		Account account = r.basic();
		if (account == null) return "Wrong login or password";
		JSONObject data = new JSONObject(r.get("sd"));
		boolean known = account.nonces.remove(data.optLong("nonce"));
		JSONArray orders = data.optJSONArray("orders"), answer = new JSONArray();
		for (int i = 0; orders != null && i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			answer.put(new JSONObject().put("status", known ? "1" : "2").put("message", known ? "signature not verified" : "unknown transaction")
					.put("notificationId", order.optString("notificationId")).put("orderId", order.optString("orderId")));
		}
		return answer.toString();
	}
}
