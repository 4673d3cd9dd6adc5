/*
 * Static facade over the native PJSIPWrapper that holds one SIP stack and at most one current
 * account for the app. setContext must come before init. init reads the settings, installs a
 * PJSIPEventBroadcaster as the listener, configures proxy, STUN, ICE, TURN, user agent, media
 * security and echo cancellation, and then starts the stack. Only a zero status from both init and
 * main sets the initialized flag. Most other calls check that flag and return quietly, or return
 * -1 or "", while it is false. accountId is -1 when no account exists, transportMode decides what
 * addTransportParam appends to outgoing URIs, and buildFromUri reuses the credentials saved by
 * register.
 */
package com.dalromex.callsapp.service.pjsip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.config.Transports;
import com.jalvatra.pjsipwrapper.AudioDeviceConfigs;
import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.util.Logger;

public final class PJSIPManager {
	
	private PJSIPManager () {		
	}

	/**
	 * Needed for broadcasts and for the app name in the user agent; while it is null,
	 * sendBroadcast drops every intent.
	 */
	protected static Context context = null;
	/**
	 * -1 means no account; register sets it and removeAccount resets it when that account is
	 * removed.
	 */
	private static int accountId = -1;
	/**
	 * Copied from the TLS setting in init and read by addTransportParam for every URI it builds.
	 */
	private static int transportMode;

	private static String domain;
	private static String username;
	private static String displayName;
	private static String password;
	private static int port;

	/**
	 * Set only after both native init and main succeed, and cleared at the start of release;
	 * almost every public method checks it.
	 */
	private static boolean initialized = false;
	/**
	 * register sets this to -1, and it stays there until the wrapper reports a state through
	 * PJSIPEventBroadcaster, which writes this field directly.
	 */
	static int registrationState = 0;

	/**
	 * Restricts each intent to this app's own package, so only the app's receivers get it; with no
	 * context the intent is dropped without notice.
	 */
	static void sendBroadcast(Intent intent) {
		if (context != null) {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public static void setContext(Context context) {
		PJSIPManager.context = context;
	}

	public static synchronized void init() throws PJSIPException {
		int status;

		// The native stack is created first, and every setting below is applied to it before
		// PJSIPWrapper.init runs.
		PJSIPWrapper.create();

		VippieApplication.resetSettings();
		
		final SettingsHost settings = VippieApplication.getSettings();
		final int transportMode = settings.getTlsSetting();
		Logger.info("SipService: Transport mode: " + Transports.transportName(transportMode));
		PJSIPManager.transportMode = transportMode;
		// IPv6 has no setting, so it stays off.
		final boolean ipv6Enabled = false;
		final boolean isPushEnabled = settings.isPushNotificationsEnabled();

		if (isPushEnabled) {
			VippieApplication.enablePush();
		} else {
			VippieApplication.disablePush();
		}

		final String srvRecordsDomain = null;

		Logger.debug("PJSIPManager.init: transport=" + Transports.transportName(transportMode) + " ,srvRecordsDomain=" + srvRecordsDomain);

		// The listener is set before the stack starts, so its callbacks reach the broadcaster from
		// the first event.
		PJSIPWrapper.setListener(new PJSIPEventBroadcaster());

		VippieApplication.getSipManager().getStatusManager().applySettings();

		final String outboundProxy = null;
		String resolvedOutboundProxy = null;
		if (!isNullOrEmpty(outboundProxy)) {
			if (!outboundProxy.startsWith("sip:")) {
				resolvedOutboundProxy = addTransportParam("sip:" + outboundProxy);
			}
		}
		Logger.debug("PJSipManager.setOutboundProxy=" + resolvedOutboundProxy);
		PJSIPWrapper.setOutboundProxy(resolvedOutboundProxy);

		String stunServer = settings.getStunServer();
		if (isNullOrEmpty(stunServer)) {
			stunServer = null;
		}
		Logger.debug("PJSipManager.setStunServer=" + stunServer);
		PJSIPWrapper.setStunServer(stunServer);

		boolean iceEnabled = true;
		Logger.debug("PJSipManager.setIceEnabled=" + iceEnabled);
		PJSIPWrapper.setIceEnabled(iceEnabled);

		boolean turnEnabled = settings.isTurnEnabled();
		String turnServer = settings.getTurnServer();
		String turnRealm = settings.getTurnRealm();
		String turnUsername = settings.getTurnUsername();
		String turnPassword = settings.getTurnPassword();
		// Any non-null TURN password is logged as ****, and a null one is logged as null.
		Logger.debug(String.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",turnEnabled,turnServer,turnRealm,turnUsername,(turnPassword != null ? "****" : null)));
		PJSIPWrapper.setTurnServer(turnEnabled, turnServer, turnRealm, turnUsername, turnPassword);

		final String userAgentPrefix = "";

		String userAgent = null;
		if (!userAgentPrefix.equals("")) {
			userAgent = userAgentPrefix;
		} else {
			// Because the prefix is empty, the user agent always takes the form name/version
			// (Android release)model, with no space before the device model.
			userAgent = context.getString(R.string.app_name) + '/' + DeviceInfo.getAppVersion() + " (Android " + Build.VERSION.RELEASE + ')' + Build.MODEL;
		}
		Logger.debug("PJSIPManager.init: userAgent=" + userAgent);
		PJSIPWrapper.setUserAgent(userAgent);

		int securityMode = settings.getCallSecurityMode();
		// Secure signalling is fixed at 1; only the media security mode comes from the settings.
		int securitySignaling = 1;

		Logger.debug(String.format("PJSIPManager.security transport stream encription: %s, secureSignalMode: %d", 
								((securityMode == 0)				? "NONE" : ((securityMode == 1)		? "SRTP_OPTIONAL"
										: (securityMode == 2)		? "SRTP_REQUIRED"
										: (securityMode == 3)		? "ZRTP" : "Unknown")), securitySignaling)
		);
        String zrtpCacheDir = "";

        // Only ZRTP (mode 3) needs a cache directory; for every other mode the wrapper gets an
        // empty path.
        if (securityMode == 3) {
            zrtpCacheDir = settings.getStorageDir(context).getAbsolutePath();
        }

        PJSIPWrapper.setTransportSecurity(securityMode, securitySignaling, zrtpCacheDir);
		// Echo cancellation is switched on for any level above 0, and the second argument is
		// always 0.
		PJSIPWrapper.setAEC(settings.getEchoCancellationLevel() > 0, 0);

		status = PJSIPWrapper.init(transportMode, null, ipv6Enabled, isPushEnabled, AudioDeviceConfigs.getAudioType(), true);

		PJSIPVideo.getInstance();

		PJSIPVideo.initVideo();

		PJSIPVideo.setLocalVideoSettings();

		// A non-zero status from init, or from main below, throws and leaves initialized false, so
		// the other methods keep ignoring calls.
		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.init: " + status);
		}

		status = PJSIPWrapper.main();

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.main(): " + status);
		}

		initialized = true;
	}

	public static synchronized void release() throws PJSIPException {
		// A second release, or one before init, only logs and returns.
		if (!initialized) {
			Logger.info("PJSIPManager release ignored - already released");
			return;
		}

		// Cleared before teardown, so even when the native release fails and throws, later calls
		// treat the stack as released and a repeated release is ignored.
		initialized = false;

		final int[] ids = PJSIPWrapper.getAccounts();
		// Removes every account the wrapper still holds, not only accountId; removeAccount resets
		// accountId when it reaches it.
		for (final int id : ids) {
			removeAccount(id);
		}

		final int status = PJSIPWrapper.release();
		// The listener is detached before the status is checked, so it is removed even when
		// release fails.
		PJSIPWrapper.setListener(null);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.release(): " + status);
		}
	}

	public static synchronized void register(String username, String authUser, String domain, String password, String displayName, boolean register, boolean forceRefresh) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring register");
			return;
		}

		// Only one account is kept: any previous account is removed first, which leaves accountId
		// at -1 until the new id arrives.
		removeAccount(accountId);

		VippieApplication.getSettings();
		VippieApplication.resetSettings();

		PJSIPManager.domain = domain;
		PJSIPManager.username = username;
		PJSIPManager.displayName = displayName;
		PJSIPManager.password = password;
		// port is always 0 here, so buildFromUri writes the host as domain:0 instead of the bare
		// domain.
		PJSIPManager.port = 0;

		// Empty display names and passwords become null, so buildFromUri leaves out the quoted
		// name and the password argument below falls back to the username.
		if (isNullOrEmpty(PJSIPManager.displayName)) {
			PJSIPManager.displayName = null;
		}

		if (isNullOrEmpty(PJSIPManager.password)) {
			PJSIPManager.password = null;
		}

		final String fromUri = buildFromUri();
		// For example, domain host with TLS gives sip:host;lr;transport=tls, and contactParams
		// then ends in ;hide.
		final String regUri = addTransportParam(String.format("sip:%s", PJSIPManager.domain));
		final String contactParams = regUri + ";hide";
		// Reset to -1 so getRegistrationStatus reports a pending state until the listener writes
		// the real one.
		registrationState = -1;

		Logger.debug(String.format("SIP register: uri=%s reguri=%s", fromUri, regUri));

		accountId = PJSIPWrapper.registerAccount(fromUri, regUri, "*", PJSIPManager.password != null ? PJSIPManager.password : PJSIPManager.username, // auth username
				authUser,
				contactParams,
				true,
				register,
				forceRefresh
		);

		Logger.debug("PJSIPManager: register: id=" + accountId);

		// A negative id from the wrapper is stored in accountId before the throw, so later calls
		// also see that no account exists.
		if (accountId < 0) {
			throw new PJSIPException("PJSIPWrapper.register(): accountId=" + accountId);
		}
	}

	public static synchronized void unregister() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring unregister");
			return;
		}

		// Removes only the account; the stack stays initialized, and a later register can add a
		// new account.
		removeAccount(accountId);
	}

	public static synchronized int makeCall(String number, boolean isSendVideo) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}

		// Without an account this throws, unlike the case where the stack is not running, which
		// returns -1.
		if (accountId < 0) {
			throw new PJSIPException("PJSIPWrapper.makeCall: Account not registered");
		}

		Logger.debug(String.format("PJSIPManager make call - number: %s", number));
		final String uri = addTransportParam(number);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

		int id = accountId;
		// The callee name is the text between sip: and @, so sip:950msg@host;lr;transport=tcp
		// gives 950msg. The URI must contain @ after sip:, or substring throws; without sip:,
		// indexOf returns -1 and the name starts at index 3.
		int index = uri.indexOf("sip:");
		int index_end = uri.indexOf("@");
		String calleeName = uri.substring(index + "sip:".length(), index_end);

        boolean isOffnetOrVoicemailNumber = false;
        // The match uses the name only: 750 matches but 7500 does not, and int42 matches through
        // the prefix check. The flag is passed to the wrapper with the call.
        if(calleeName.contains("950msg"))
            isOffnetOrVoicemailNumber = true;
        else if(calleeName.equals("750"))
            isOffnetOrVoicemailNumber = true;
		else if(calleeName.startsWith("int"))
			isOffnetOrVoicemailNumber = true;

		Logger.verbose("PJSIPManager.isOffnetOrVoicemailNumber(): number:"+calleeName+" ? :  ("+isOffnetOrVoicemailNumber+")");
		final int callId = PJSIPWrapper.makeCall(id, uri, isSendVideo, isOffnetOrVoicemailNumber);

		if (callId < 0) {
			throw new PJSIPException("PJSIPWrapper.makeCall: callId=" + callId);
		}

		return callId;
	}

	/**
	 * Runs the same checks and URI handling as makeCall, but passes the parking token to the
	 * wrapper instead of the off-net flag.
	 */
	public static int makeCallToParking(String number, boolean callVideo, String tokenForParking) throws PJSIPException {
				
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}

		if (accountId < 0) {
			throw new PJSIPException("PJSIPWrapper.makeCall: Account not registered");
		}

		Logger.debug(String.format("PJSIPManager make call - number: %s", number));
		final String uri = addTransportParam(number);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

		final int callId = PJSIPWrapper.makeCallToParking(accountId, uri, callVideo, tokenForParking);

		if (callId < 0) {
			throw new PJSIPException("PJSIPWrapper.makeCall: callId=" + callId);
		}

		return callId;
	}
	public static synchronized void hangupCall(int callId) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring release call");
			return;
		}

		// Negative ids are ignored with a warning and never reach the wrapper.
		if (callId < 0) {
			Logger.warn("PJSIPManager releasing call with id < 0 ignored");
			return;
		}

		final int status = PJSIPWrapper.hangupCall(callId);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.makeCall: status=" + status);
		}

		Logger.warn("PJSIPManager releasing call with id < 0 ignored");
	}

	public static synchronized void acceptCall(int callId, boolean isActivateVideo) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring accept call");
			return;
		}

		if (callId < 0) {
			Logger.warn("PJSIPManager answering call with id < 0 ignored");
			return;
		}

		// Accepting answers with SIP 200 OK and passes on the caller's video choice.
		answerCall(callId, 200, isActivateVideo);
	}

	public static synchronized void rejectCall(int callId) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring reject call");
			return;
		}

		if (callId < 0) {
			Logger.warn("PJSIPManager rejecting call with id < 0 ignored");
			return;
		}

		// Rejecting answers with SIP 486 Busy Here and never with video.
		answerCall(callId, 486, false);
	}

	/**
	 * Shared by acceptCall and rejectCall; the flag is checked again here, and both callers have
	 * already filtered out negative ids.
	 */
	private static synchronized void answerCall(int callId, int code, boolean isVideoCall) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring answer call");
			return;
		}

		final int status = PJSIPWrapper.answerCall(callId, code, isVideoCall);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.answerCall: status=" + status);
		}
	}

	/**
	 * Returns an empty string while the stack is not running; otherwise returns the wrapper's text
	 * for the call, which is also logged.
	 */
	public static synchronized String getCallInfo(int callId) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring answer call");
			return "";
		}
		String info = PJSIPWrapper.getCallInfo(callId);
		Logger.warn("INFO: " + info);
		return PJSIPWrapper.getCallInfo(callId);
	}

	public static synchronized void dialDTMF(int callId, String digits, int method) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring dial DTMF");
			return;
		}

		final int status = PJSIPWrapper.dialDTMF(callId, digits, method);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.dialDTMF: status=" + status);
		}
	}

	/**
	 * Neither hold nor video switching checks the call id; a non-zero status from the wrapper
	 * becomes a PJSIPException.
	 */
	public static void setCallHold(int callId, boolean hold) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call hold");
			return;
		}

		final int status = PJSIPWrapper.setCallHold(callId, hold);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.setCallHold: status=" + status);
		}
	}

	public static void setCallVideo(int callId, boolean video) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call set video");
			return;
		}

		final int status = PJSIPWrapper.setCallVideo(callId, video);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.setCallVideo: status=" + status);
		}
	}

	public static synchronized void addToConference(int callId) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring add to conference");
			return;
		}

		PJSIPWrapper.addToConference(callId);
	}

	public static synchronized void removeFromConference(int callId) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring remove from conference");
			return;
		}

		PJSIPWrapper.removeFromConference(callId);
	}

	public static void transferCall(int callId, final String to) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfer call");
			return;
		}

		// The target gets the same transport parameters as a dialled number, whereas transferCalls
		// below takes a second call id and builds no URI.
		final int status = PJSIPWrapper.transferCall(callId, addTransportParam(to));

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.transferCall: status=" + status);
		}
	}

	public static synchronized void transferCalls(int callId, int target) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfers calls");
			return;
		}

		final int status = PJSIPWrapper.transferCalls(callId, target);

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.transferCalls: status=" + status);
		}
	}

	/**
	 * Sends INFO from the account's own From URI to number; message must not be null, because its
	 * length is read directly.
	 */
	static public void sendInfo(String message, String number, String headerCallId, String headerCseq) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send info");
			return;
		}
		final String from = buildFromUri();

		// A one-character body is padded with a space, so 5 becomes "5 "; empty and longer bodies
		// pass unchanged.
		final String messageFixed = message.length() == 1 ? message + " " : message;

		final String uri = addTransportParam(number);
		Logger.debug(String.format("PJSIPManager - send info - uri: %s from: %s number: %s callId: %smessage: %d char(s)", 
				uri, from, number, headerCseq, (message != null ? message.length() : -1))
		);

		// accountId is passed as it stands, which is -1 when no account is registered.
		int status = PJSIPWrapper.sendInfo(accountId, messageFixed, uri, from, headerCallId, headerCseq);

		Logger.debug(String.format("PJSIPWrapper send info - status: %d uri: %s", status, uri));

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.sendInfo: status=" + status);
		}
	}

	/**
	 * Uses the same body padding, From URI and accountId handling as sendInfo, and message must
	 * not be null; the sender name and number go to the wrapper as given.
	 */
	static public void sendMessage(String message, String number, String senderDisplayName, String senderTelephoneNumber, String confirmationId) throws PJSIPException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send message");
			return;
		}

		final String from = buildFromUri();

		final String messageFixed = message.length() == 1 ? message + " " : message;

		final String uri = addTransportParam(number);
		Logger.debug(String.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s", 
		 		uri, from, number, (message != null ? message.length() : -1), confirmationId)
		);

		int status = PJSIPWrapper.sendSMS(accountId, messageFixed, uri, from, senderDisplayName, senderTelephoneNumber, confirmationId);

		Logger.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", status, uri));

		if (status != 0) {
			throw new PJSIPException("PJSIPWrapper.sendMessage: status=" + status);
		}
	}

	/**
	 * Calls made before init are dropped, not queued.
	 */
	public static synchronized void setCodecPriority(String codecId, int priority, int sdpBandwidth) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring set codec priority");
			return;
		}

		PJSIPWrapper.setCodecPriority(codecId, priority, sdpBandwidth);
	}

	/**
	 * The tunnel port and IP are not gated on initialized, so they can be set before init.
	 */
	public static synchronized void setTunnelPort(int port) {
		PJSIPWrapper.setTunnelPort(port);
	}

	public static synchronized void setTunnelIp(String ip) {
		PJSIPWrapper.setTunnelIP(ip);
	}

	/**
	 * Returns -1 while the stack is not running; otherwise returns the wrapper's result for the
	 * current account.
	 */
	public static synchronized int publishPresence(int status, String statusText) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring publishMyPresence");
			return -1;
		}

		return PJSIPWrapper.publishMyPresence(accountId, status, statusText);
	}

	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring subscribeForPresence");
			return -1;
		}

		// The subscription URI gets transport parameters, but the wrapper call below takes no
		// account id.
		uri = addTransportParam(uri);

		Logger.warn(String.format("PJSIPManager subscribe to presence:%s subscribe:%b", uri, subscribe));

		return PJSIPWrapper.subscribeForPresence(uri, subscribe);
	}

	public static synchronized int sendPresenceSubscribeResponse(String uri, boolean isAccepting) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
			return -1;
		}

		// The response URI is sent as given, without transport parameters.
		return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId, uri, isAccepting);
	}

	/**
	 * Negative ids are ignored. Removing the current account resets accountId to -1 before the
	 * native call, and a failing status is only logged, never thrown.
	 */
	private static void removeAccount(int id) {
		if (id < 0) {
			return;
		}

		if (accountId == id) {
			accountId = -1;
		}

		int status = PJSIPWrapper.removeAccount(id);

		Logger.debug("PJSIPManager: removeAccount: id=" + id + " status=" + status);
	}

	/**
	 * Builds the From URI from the fields that register saved; the host is domain:port unless port
	 * is 5060. For example, display name Desk, user 100, domain host, port 0 and TLS give "Desk"
	 * <sip:100@host:0;lr;transport=tls>, and without a display name the result is
	 * sip:100@host:0;lr;transport=tls.
	 */
	private static String buildFromUri() {
		String fromUri = null;
		final String server = (port != 5060 ? domain + ':' + port : domain);

		if (displayName != null) {
			fromUri = String.format("\"%s\" <sip:%s@%s%s>", displayName, username, server, addTransportParam(""));
		} else {
			fromUri = String.format("sip:%s@%s%s", username, server, addTransportParam(""));
		}

		return fromUri;
	}

	private static boolean isNullOrEmpty(String str) {
		return (str == null || str.equals(""));
	}

	/**
	 * Reports 0 whenever no account exists, whatever state was last stored; otherwise returns the
	 * value that register or the listener left.
	 */
	public static int getRegistrationStatus() {
		if (accountId < 0) {
			return 0;
		}

		return registrationState;
	}

	/**
	 * Appends to the end of whatever it receives, so callers pass the full URI. buildFromUri
	 * passes an empty string to get only the parameters, such as ;lr;transport=tcp.
	 */
	private static String addTransportParam(String uri) {
		String result = null;

		// 1 = TCP, 2 = TLS, anything else leaves the URI unchanged
		switch (transportMode) {
		case 1:
			result = uri + ";lr;transport=tcp";
			break;
		case 2:
			result = uri + ";lr;transport=tls";
			break;
		default:
			result = uri;
			break;
		}

		return result;
	}

	public static synchronized int rlmiSubscribeToList(String subscribeUri) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiSubscribeToList");
			return -1;
		}

		// Subscribing adds transport parameters, while rlmiUnsubscribeFromList passes its URI
		// unchanged.
		String uri = addTransportParam(subscribeUri);

		Logger.warn(String.format("PJSIPManager rlmi subscribe to presence list:%s", uri));

		return PJSIPWrapper.rlmiSubscribeToList(accountId, uri);
	}
	
	public static synchronized boolean isInitialized(){
		return initialized;
	}
	
	public static synchronized int rlmiUnsubscribeFromList(String uri) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
			return -1;
		}

		return PJSIPWrapper.rlmiUnsubscribeFromList(accountId, uri);
	}
}
