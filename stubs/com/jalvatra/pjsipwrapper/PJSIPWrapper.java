package com.jalvatra.pjsipwrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webapi.WebApiServer;

/**
 * Stand-in for the JNI face of the native PJSIP SIP and media engine, which can't be had here.
 * It keeps accounts and calls in memory and reports to the listener as the engine does: a
 * registration is answered 200, a call made rings and is confirmed as if the far end answered,
 * a hang-up disconnects, a message sent is reported delivered; incomingCall stands for a call
 * from the far end; as the service's SIP server, it hands the listener the messages that the web
 * API stand-in sends to a login registered here. No network, no media. Calls return 0 on success,
 * a negative id or a non-zero status on failure.
 * It also stands for the SIP server's voicemail behind the engine: it keeps each account's
 * voicemail box (leaveVoicemail stands for a caller leaving a message), answers the INFO requests
 * to the voicemail user 950msg ("voicemail_messages" get, with the list as a received message;
 * "voicemail_heard" id), marks a message old when 950msg + its id is called, and sends the
 * message-waiting NOTIFY (new/old counts) at registration and whenever a box changes.
 */
public final class PJSIPWrapper {
	private static final String SERVER = "PJSIP-stand-in/1.0";

	private static PJSIPListener listener;
	private static boolean initialized;
	private static int nextAccountId;
	private static int nextCallId;
	private static final Map<Integer, String> accounts = new LinkedHashMap<Integer, String>();
	private static final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
	private static final Set<Integer> conference = new HashSet<Integer>();
	private static final Map<String, Object> settings = new LinkedHashMap<String, Object>();
	/** The server's voicemail boxes by account URI; they outlast the engine's accounts. */
	private static final Map<String, List<Voicemail>> mailboxes = new LinkedHashMap<String, List<Voicemail>>();
	private static int nextVoicemailId = 1;
	private static final Pattern INFO = Pattern.compile("<info><(\\w+)>([^<]*)</\\1></info>");
	private static final Pattern CALLER = Pattern.compile("(?:\"([^\"]*)\"\\s*)?<?sip:([^@;>]+)@.*");
	/** The MESSAGEs sent, each as its uri and body, as the far ends get them. */
	private static final List<String[]> messages = new ArrayList<String[]>();

	private static final class Call {
		final String uri;
		boolean video;
		int state;
		int media;

		Call(String uri, boolean video) {
			this.uri = uri;
			this.video = video;
		}
	}

	/** A voicemail message: type 0 unheard, 1 heard, 2 old, as the app's list reads them. */
	private static final class Voicemail {
		final int id = nextVoicemailId++;
		final String callerAni;
		final String displayName;
		final String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		final int duration;
		int type;

		Voicemail(String callerAni, String displayName, int duration) {
			this.callerAni = callerAni;
			this.displayName = displayName;
			this.duration = duration;
		}
	}

	private PJSIPWrapper() {
	}

	public static synchronized void create() {
		accounts.clear();
		calls.clear();
		conference.clear();
		settings.clear();
		messages.clear();
		initialized = false;
	}

	public static synchronized void setListener(PJSIPListener l) {
		listener = l;
	}

	public static synchronized int init(int transport, String srvDomain, boolean ipv6, boolean push, int audioType, boolean video) {
		settings.put("transport", transport);
		settings.put("ipv6", ipv6);
		settings.put("audioType", audioType);
		initialized = true;
		return 0;
	}

	public static synchronized int main() {
		return initialized ? 0 : -1;
	}

	public static synchronized int release() {
		for (int id : new ArrayList<Integer>(calls.keySet())) {
			hangupCall(id);
		}
		accounts.clear();
		initialized = false;
		return 0;
	}

	public static synchronized void setOutboundProxy(String proxy) {
		settings.put("proxy", proxy);
	}

	public static synchronized void setStunServer(String server) {
		settings.put("stun", server);
	}

	public static synchronized void setIceEnabled(boolean enabled) {
		settings.put("ice", enabled);
	}

	public static synchronized void setTurnServer(boolean enabled, String server, String realm, String username, String password) {
		settings.put("turn", enabled ? server : null);
	}

	public static synchronized void setUserAgent(String userAgent) {
		settings.put("userAgent", userAgent);
	}

	public static synchronized void setTransportSecurity(int mode, int signaling, String zrtpCacheDir) {
		settings.put("security", mode);
	}

	public static synchronized void setAEC(boolean enabled, int tail) {
		settings.put("aec", enabled);
	}

	public static synchronized void setCodecPriority(String codec, int priority, int bandwidth) {
		settings.put("codec:" + codec, priority);
	}

	public static synchronized void setTunnelPort(int port) {
		settings.put("tunnelPort", port);
	}

	public static synchronized void setTunnelIP(String ip) {
		settings.put("tunnelIp", ip);
	}

	public static synchronized void enableSoundPreprocessing(int frameSize, int sampleRate, boolean denoise, boolean agc, boolean vad) {
		settings.put("preprocessing", denoise || agc || vad);
	}

	public static synchronized void setLocalVideoSettings(int width, int height, int fps, int bitrate, boolean wifi) {
		settings.put("video", width + "x" + height + "@" + fps);
	}

	/** Video capture frames would be encoded for the calls with video; there is no media here. */
	public static void pushVideoFrameToStream(byte[] data, int width, int height, int rotation) {
	}

	public static synchronized int registerAccount(String fromUri, String registrarUri, String realm, String secret, String authUser,
			String contactParams, boolean publish, boolean register, boolean forceRefresh) {
		if (!initialized || fromUri == null || registrarUri == null) {
			return -1;
		}
		int id = nextAccountId++;
		accounts.put(id, fromUri);
		WebApiServer.sipServer(PJSIPWrapper::deliver);
		if (register && listener != null) {
			listener.onRegistrationStateChanged(200, new String[] { "OK", SERVER });
			notifyMailbox(fromUri);
		}
		return id;
	}

	public static synchronized int removeAccount(int id) {
		if (accounts.remove(id) == null) {
			return -1;
		}
		if (listener != null) {
			listener.onRegistrationStateChanged(0, new String[] { "Unregistered", SERVER });
		}
		return 0;
	}

	public static synchronized int[] getAccounts() {
		int[] ids = new int[accounts.size()];
		int i = 0;
		for (int id : accounts.keySet()) {
			ids[i++] = id;
		}
		return ids;
	}

	private static void state(int id, Call call, int state, int code, String text) {
		call.state = state;
		if (listener != null) {
			listener.onCallStateChanged(id, state, code, text);
		}
	}

	private static void media(int id, Call call, int media) {
		boolean first = call.media == 0 && media == 1 && activeMedia() == 0;
		call.media = media;
		if (listener != null) {
			if (first) {
				listener.startAudio();
			}
			listener.onMediaStateChanged(id, media);
		}
	}

	private static int activeMedia() {
		int n = 0;
		for (Call call : calls.values()) {
			n += call.media != 0 ? 1 : 0;
		}
		return n;
	}

	private static void confirm(int id, Call call) {
		state(id, call, 4, 200, "OK");
		state(id, call, 5, 200, "OK");
		media(id, call, 1);
		if (call.video && listener != null) {
			listener.onVideoModeChanged(id, 1);
		}
	}

	private static void disconnect(int id, int code, String text) {
		Call call = calls.remove(id);
		conference.remove(id);
		if (call == null) {
			return;
		}
		call.media = 0;
		state(id, call, 6, code, text);
		if (listener != null) {
			listener.onMediaStateChanged(id, 0);
			if (activeMedia() == 0) {
				listener.stopAudio();
			}
		}
	}

	public static synchronized int makeCall(int accountId, String uri, boolean video, boolean offnet) {
		if (!accounts.containsKey(accountId) || uri == null) {
			return -1;
		}
		int id = nextCallId++;
		Call call = new Call(uri, video);
		calls.put(id, call);
		Matcher played = Pattern.compile(".*sip:950msg(\\d+)@.*").matcher(uri);
		if (played.matches()) {
			mark(accounts.get(accountId), played.group(1), 2);
		}
		state(id, call, 1, 0, "Calling");
		state(id, call, 3, 180, "Ringing");
		confirm(id, call);
		return id;
	}

	/** A call from the far end arrives: it rings until it is answered, declined or hung up. */
	public static synchronized int incomingCall(String uri, boolean video) {
		if (accounts.isEmpty() || uri == null) {
			return -1;
		}
		int id = nextCallId++;
		Call call = new Call(uri, video);
		call.state = 2;
		calls.put(id, call);
		if (listener != null) {
			listener.onIncomingCall(id, uri, video);
		}
		return id;
	}

	/**
	 * A caller ("Name" <sip:user@host>) leaves a message of the given length for the registered
	 * account: it goes into the account's box, and the server sends the box's list and its counts.
	 */
	public static synchronized int leaveVoicemail(String uri, int seconds) {
		Matcher caller = CALLER.matcher(uri == null ? "" : uri);
		if (accounts.isEmpty() || !caller.matches()) {
			return -1;
		}
		String account = accounts.values().iterator().next();
		Voicemail message = new Voicemail(caller.group(2), caller.group(1) == null ? "" : caller.group(1), seconds);
		mailbox(account).add(message);
		if (listener != null) {
			listener.onMessageReceived(account.replaceFirst(".*sip:[^@]+@([^;>]+).*", "sip:950msg@$1"), "application/xml", list(account), UUID.randomUUID().toString());
		}
		notifyMailbox(account);
		return message.id;
	}

	private static List<Voicemail> mailbox(String account) {
		if (!mailboxes.containsKey(account)) {
			mailboxes.put(account, new ArrayList<Voicemail>());
		}
		return mailboxes.get(account);
	}

	/** The box as the app's VoicemailParser reads it: a declaration first, no space between elements. */
	private static String list(String account) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><voicemail_messages>");
		for (Voicemail m : mailbox(account)) {
			xml.append(String.format("<voicemail_message><id>%d</id><caller_ani>%s</caller_ani><display_name>%s</display_name>"
					+ "<message_type>%d</message_type><message_start>%s</message_start><duration>%d</duration></voicemail_message>",
					m.id, m.callerAni, m.displayName, m.type, m.start, m.duration));
		}
		return xml.append("</voicemail_messages>").toString();
	}

	/** Marks the account's message with the id heard (1) or old (2), and sends the new counts. */
	private static void mark(String account, String id, int type) {
		for (Voicemail m : mailbox(account)) {
			if (String.valueOf(m.id).equals(id) && m.type < type) {
				m.type = type;
				notifyMailbox(account);
			}
		}
	}

	/** The message-summary NOTIFY (RFC 3842): new are the unheard messages, old the heard and old ones. */
	private static void notifyMailbox(String account) {
		int unheard = 0;
		List<Voicemail> box = mailbox(account);
		for (Voicemail m : box) {
			unheard += m.type == 0 ? 1 : 0;
		}
		if (listener != null) {
			listener.onMessageWaitingIndication(String.format("Messages-Waiting: %s\r\nVoice-Message: %d/%d (0/0)\r\n",
					unheard > 0 ? "yes" : "no", unheard, box.size() - unheard));
		}
	}

	public static synchronized int makeCallToParking(int accountId, String uri, boolean video, String token) {
		return token == null ? -1 : makeCall(accountId, uri, video, false);
	}

	/** Answers an incoming call with 200, or declines it with the given code. */
	public static synchronized int answerCall(int callId, int code, boolean video) {
		Call call = calls.get(callId);
		if (call == null || call.state != 2 && call.state != 3) {
			return -1;
		}
		if (code >= 300) {
			disconnect(callId, code, "Declined");
		} else if (code >= 200) {
			call.video = video;
			confirm(callId, call);
		}
		return 0;
	}

	public static synchronized int hangupCall(int callId) {
		if (!calls.containsKey(callId)) {
			return -1;
		}
		disconnect(callId, 200, "Normal call clearing");
		return 0;
	}

	public static synchronized int setCallHold(int callId, boolean hold) {
		Call call = calls.get(callId);
		if (call == null || call.state != 5) {
			return -1;
		}
		media(callId, call, hold ? 2 : 1);
		return 0;
	}

	public static synchronized int setCallVideo(int callId, boolean video) {
		Call call = calls.get(callId);
		if (call == null || call.state != 5) {
			return -1;
		}
		call.video = video;
		if (listener != null) {
			listener.onVideoModeChanged(callId, video ? 1 : 0);
		}
		return 0;
	}

	public static synchronized int dialDTMF(int callId, String digits, int method) {
		Call call = calls.get(callId);
		return call != null && call.state == 5 && digits != null && digits.matches("[0-9*#A-Da-d]+") ? 0 : -1;
	}

	public static synchronized String getCallInfo(int callId) {
		Call call = calls.get(callId);
		return call == null ? "" : String.format("call %d to %s state %d media %d video %b", callId, call.uri, call.state, call.media, call.video);
	}

	/** A blind transfer: the far end is referred to the target and this call ends. */
	public static synchronized int transferCall(int callId, String target) {
		Call call = calls.get(callId);
		if (call == null || call.state != 5 || target == null) {
			return -1;
		}
		disconnect(callId, 200, "Transferred to " + target);
		return 0;
	}

	/** An attended transfer: both parties are joined and both calls end here. */
	public static synchronized int transferCalls(int callId, int targetId) {
		if (!calls.containsKey(callId) || !calls.containsKey(targetId) || callId == targetId) {
			return -1;
		}
		disconnect(callId, 200, "Transferred");
		disconnect(targetId, 200, "Transferred");
		return 0;
	}

	public static synchronized void addToConference(int callId) {
		if (calls.containsKey(callId)) {
			conference.add(callId);
		}
	}

	public static synchronized void removeFromConference(int callId) {
		conference.remove(callId);
	}

	public static synchronized int sendSMS(int accountId, String message, String uri, String from, String displayName, String phone,
			String confirmationId) {
		if (!accounts.containsKey(accountId) || uri == null || message == null) {
			return -1;
		}
		messages.add(new String[] { uri, message });
		if (listener != null) {
			listener.onMessageSendStatus(uri, confirmationId, 200);
		}
		return 0;
	}

	public static synchronized List<String[]> getMessages() {
		return new ArrayList<String[]>(messages);
	}

	/** A MESSAGE of the service to a login: {login, from, content type, body}; it reaches the listener when the login is registered here. */
	private static synchronized void deliver(String[] message) {
		if (listener != null && accounts.values().stream().anyMatch(uri -> uri.contains("sip:" + message[0] + "@"))) {
			listener.onMessageReceived(message[1], message[2], message[3], UUID.randomUUID().toString());
		}
	}

	/** The app's raw requests (their content type comes in callId); those to 950msg go to the voicemail. */
	public static synchronized int sendInfo(int accountId, String message, String uri, String from, String callId, String cseq) {
		if (!accounts.containsKey(accountId) || uri == null || message == null) {
			return -1;
		}
		Matcher request = INFO.matcher(message);
		if (uri.startsWith("sip:950msg@") && request.find()) {
			if ("voicemail_messages".equals(request.group(1)) && "get".equals(request.group(2)) && listener != null) {
				listener.onMessageReceived(uri, "application/xml", list(accounts.get(accountId)), UUID.randomUUID().toString());
			} else if ("voicemail_heard".equals(request.group(1))) {
				mark(accounts.get(accountId), request.group(2), 1);
			}
		}
		return 0;
	}

	public static synchronized int publishMyPresence(int accountId, int status, String text) {
		if (!accounts.containsKey(accountId)) {
			return -1;
		}
		settings.put("presence", status + " " + text);
		return 0;
	}

	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		return uri != null && !accounts.isEmpty() ? 0 : -1;
	}

	public static synchronized int sendPresenceSubscribeRequestResponse(int accountId, String uri, boolean accept) {
		return accounts.containsKey(accountId) && uri != null ? 0 : -1;
	}

	public static synchronized int rlmiSubscribeToList(int accountId, String uri) {
		return accounts.containsKey(accountId) && uri != null ? 0 : -1;
	}

	public static synchronized int rlmiUnsubscribeFromList(int accountId, String uri) {
		return accounts.containsKey(accountId) && uri != null ? 0 : -1;
	}
}
