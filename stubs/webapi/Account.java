package webapi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's web API, which can't be had here: an account of the service
 * as it keeps it in memory, with the registry of accounts and of the activation codes under way.
 */
final class Account {

	/** Credit of a new account. */
	static final BigDecimal OPENING = new BigDecimal("1.00");
	static final List<Account> ALL = new ArrayList<Account>();
	/** Activations under way by number: code, device, codes sent by SMS, wrong tries. */
	static final Map<String, Activation> ACTIVATIONS = new LinkedHashMap<String, Activation>();
	/** The code last sent to each number, as the phone would receive it. */
	static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
	private static long lastLogin = 1000000;

	final String login = String.valueOf(++lastLogin);
	String password;
	String number;
	String udid;
	/** The platform the account registered from ("os"). */
	String os;
	String username = "";
	BigDecimal balance = OPENING;
	/** em, fn, ln, g, ci, co, bd, sn as the profile screen sends them. */
	final JSONObject profile = new JSONObject();
	String avatar;
	String avatarChange;
	String voicemailMode = "-1";
	String voicemailEmail = "NULL";
	String pushToken;
	/** The address book as the contacts sync last sent it, by contact id. */
	final Map<Long, JSONObject> contacts = new LinkedHashMap<Long, JSONObject>();
	final Set<Long> nonces = new HashSet<Long>();

	static final class Activation {
		String code;
		String udid;
		int sent;
		int wrong;
	}

	static Account check(String login, String password) {
		Account account = find(login);
		return account != null && account.password.equals(password) ? account : null;
	}

	static Account find(String login) {
		for (Account account : ALL) {
			if (account.login.equals(login)) return account;
		}
		return null;
	}

	static Account byNumber(String number) {
		for (Account account : ALL) {
			if (number.equals(account.number)) return account;
		}
		return null;
	}
}
