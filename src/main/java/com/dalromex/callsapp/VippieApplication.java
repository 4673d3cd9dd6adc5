/*
 * Holds the app's process-wide state as static fields and exposes static entry points for SIP
 * registration, placing calls, opening messages, push replay and foreground tracking. The
 * constructor installs the logger and publishes the context, and onCreate starts the keep-alive
 * scheduler, wake lock and Wi-Fi locks, opens the database and creates the registration
 * dispatcher, which most registration helpers need. Registration runs from registerIfPossible or
 * resetRegistration into registerScreenReceiver, which posts to the dispatcher; registerSip then
 * builds a SipAccount from settings, registers it and replays any stored push intent. Calls flow
 * from handleUri or handleContact into makeCall and its variants, which rewrite the URI with
 * resolveServerUri and addHostToUri and then show the call-mode dialog or call the calls manager.
 * exitApplication and onTerminate take this down again: they mark the app not running, close SIP
 * and release the receivers and locks.
 */
package com.dalromex.callsapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalromex.callsapp.callslog.CallsLogStore;
import com.dalromex.callsapp.contacts.ContactsRepository;
import com.dalromex.callsapp.contacts.PhoneNumberLabels;
import com.dalromex.callsapp.dialer.DialerActivity;
import com.dalromex.callsapp.features.FeatureProvider;
import com.dalromex.callsapp.features.FeatureProviderImpl;
import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.messages.MessageManager;
import com.dalromex.callsapp.messages.XmppEventHolder;
import com.dalromex.callsapp.push.PushCallKeys;
import com.dalromex.callsapp.push.VippiePushReceiver;
import com.dalromex.callsapp.push.c2dm.C2DMRegistrar;
import com.dalromex.callsapp.service.CpuWakeLock;
import com.dalromex.callsapp.service.xmpp.XmppStatusProvider;
import com.dalromex.callsapp.service.xmpp.XmppStatusProviderImpl;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.settings.SettingsManagerImpl;
import com.dalromex.callsapp.sip.ParkingSipCall;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.util.NotificationHelper;
import com.dalromex.callsapp.util.StringUtils2;
import com.dalromex.callsapp.util.WifiLockHelper;
import com.jalvatra.calllog.CallLogStore;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.e.MessageTypes;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipManagerException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.VippieLogger;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so a single copy of this state is shared by the whole process, and
 * nearly every helper reads appContext.
 */
public class VippieApplication extends Application {
	/**
	 * Assigned in the constructor; each helper that reaches system services, resources or
	 * activities reads it, so they all need the Application object to exist first.
	 */
	static Context appContext;
	/**
	 * This class only ever sets these two to null, in closeLog; getLogStorage returns logStorage.
	 */
	private static com.jalvatra.util.VippieLogger logger = null;
	private static com.jalvatra.logging.LogWriter logStorage = null;
	/**
	 * Created once in startServices, and cancelled and dropped in stopServices; keepAliveFor and
	 * stopKeepAlive skip it when it is null.
	 */
	static com.dalromex.callsapp.util.RegistrationScheduler keepAliveTimer;
	/**
	 * Listens for screen on/off and user-present once registerScreenReceiver registers it;
	 * stopServices unregisters it.
	 */
	private static BroadcastReceiver screenStateReceiver = new ScreenStateReceiver();
	/**
	 * Non-null only while registered, which keeps registerConnectionReceiver from registering a
	 * second receiver.
	 */
	private static ConnectionReceiver connectionReceiver = null;
	/**
	 * Set by setCallInProgress and cleared after a SIP call request in handleUri action 1.
	 */
	private static boolean callInProgress = false;
	static boolean autoReregister;
	/**
	 * Read and written only under the class lock; registerIfPossible does nothing while it is
	 * false.
	 */
	private static boolean appRunning = false;
	private static XmppEventHolder messagesHelper = new XmppEventHolder();
	private static String pendingNumber = null;
	/**
	 * Created in startServices and released and dropped in stopServices.
	 */
	static CpuWakeLock serviceHandler;
	/**
	 * Only dismissAlert reads this field.
	 */
	private static AlertDialog alertDialog = null;
	private static String packageName = null;
	/**
	 * Push intent that waits for SIP registration; registerSip replays it and then clears it, and
	 * the synchronized accessors guard it.
	 */
	private static Intent pendingPushIntent = null;
	/**
	 * Makes startServices and stopServices idempotent; it only changes under the class lock.
	 */
	private static boolean started = false;
	/**
	 * Combined with the task check in computeForeground; setForeground forces it to true when the
	 * app becomes foreground.
	 */
	static boolean screenOn;
	private static BooleanCallback foregroundListener = null;
	private static boolean foreground = false;
	static int retryCount = 0;

	private static String numberMarker = "number!@#";
	/**
	 * Stopped with shutdownNow in onTerminate.
	 */
	static ExecutorService executor = Executors.newSingleThreadExecutor();

	private static boolean activityVisible = false;

	/**
	 * Final, so the instance that notifyAppRunning adds is the same one that closeSip and
	 * onTerminate remove.
	 */
	protected final static SipManagerListener sipListener = new SipManagerListener();
	/**
	 * Receives the what-5 messages sent by postMessage.
	 */
	protected static ToastHandler uiHandler = new ToastHandler();
	/**
	 * add and remove take the class lock, but getPendingList returns this list itself, so callers
	 * see later changes.
	 */
	private static ArrayList pendingList = new ArrayList();

	/**
	 * computeForeground treats any non-null active call here as foreground.
	 */
	static com.dalromex.callsapp.sip.CallsStateHolder activeCallTracker = new com.dalromex.callsapp.sip.CallsStateHolder();

	/**
	 * Does nothing unless the app is marked running. With a network it optionally forces an
	 * unregister and then calls registerScreenReceiver, which posts registration. Without a
	 * network it asks the scheduler to retry in 30000 ms (30 s).
	 */
	static void registerIfPossible(boolean forceUnregister) {
		boolean running = isAppRunning();
		boolean internetAvailable = isInternetAvailable();
		Logger.debug(String.format("Register if possible appRunning:%b internetConnectionAvailable:%b", running, internetAvailable));
		if (running) {
			if (isInternetAvailable()) {
				if (forceUnregister) {
					Logger.debug("Forced unregister before registering");
					// Same post as unregisterNow, issued before registerScreenReceiver posts the
					// registration.
					registrationManager.postStartup();
				}
				registerScreenReceiver();
			} else {
				keepAliveFor(30000L, false);
			}
		}
	}

	/**
	 * True only when both user name and password are non-blank as StringUtils2 judges them; for
	 * example, a set user with a blank password gives false.
	 */
	public static boolean isRegisterPossible() {

		SettingsHost settings = getSettings();
		String user = settings.getUserName();
		String password = settings.getPassword();

		boolean result = true;
		boolean userValid = true;
		boolean passwordValid = true;

		if (StringUtils2.isBlank(user)) {
			userValid = false;
		}
		if (StringUtils2.isBlank(password)) {
			passwordValid = false;
		}

		result = userValid && passwordValid;
		com.jalvatra.util.Logger.debug(String.format("registerPossible: %b userValid: %b passwordValid: %b", result, userValid, passwordValid));

		return result;
	}

	public static boolean isAutoRegisterPossible() {
		boolean result = getSettings().isRegistered2();
		com.jalvatra.util.Logger.debug(String.format("autoRegisterPossible: %b", result));

		return result;
	}

	/**
	 * True only when an active network exists and reports the CONNECTED state, isConnected and
	 * isAvailable all at once. No active network, or any exception, gives false.
	 */
	public static boolean isInternetAvailable() {
		boolean result = true;
		try {
			ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				NetworkInfo.State state = activeNetwork.getState();
				boolean connected = activeNetwork.isConnected();
				boolean available = activeNetwork.isAvailable();

				com.jalvatra.util.Logger.debug(String.format("Internet connection state: %s connected: %b available: %b", state, connected, available));

				result = (state == NetworkInfo.State.CONNECTED) && connected && available;
			} else {
				result = false;
			}

		} catch (Exception e) {
			result = false;
			Logger.warn("Error while checking internet connection availability: " + e);
		}

		return result;
	}

	/**
	 * True only when the active network's type is TYPE_WIFI. With no active network, getType
	 * throws, and the catch turns that into false.
	 */
	public static boolean isWifiConnected() {
		boolean result;
		try {
			ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

			int type = activeNetwork.getType();

			result = (type == ConnectivityManager.TYPE_WIFI);

		} catch (Exception e) {
			result = false;
			Logger.warn("Error while checking internet connection availability: " + e);
		}

		return result;
	}

	/**
	 * Runs before onCreate. It installs the logger before anything logs, then publishes this
	 * instance as appContext for all static helpers.
	 */
	public VippieApplication() {
		super();

		com.jalvatra.util.Logger.setLogger(new VippieLogger((byte) 0));
		Logger.info("VippieApplication()");

		VippieApplication.appContext = this;
	}

	/**
	 * Services start before the database opens, and registrationManager exists only after this
	 * returns. registerScreenReceiver, resumeRegistration, pauseRegistration, unregisterNow and
	 * resetRegistration dereference it, so they need this to have run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("VippieApplication.onCreate()");

		startServices();

		// This local hides the field, and the field is then set to it, so it is always true.
		boolean autoReregister = true;
		Logger.info("Auto reregister set to : " + autoReregister);

		VippieApplication.autoReregister = autoReregister;
		DatabaseHelper.open(this);

		registrationManager = new BackgroundDispatcher();
	}

	/**
	 * Runs only on a stopped-to-started change. The scheduler (with its ScheduledRegisterCallback)
	 * and the wake lock are created only if absent, and Wi-Fi locks are acquired on each start.
	 */
	public static synchronized void startServices() {
		if (!started) {
			started = true;

			if (keepAliveTimer == null) {
				keepAliveTimer = new com.dalromex.callsapp.util.RegistrationScheduler(appContext);
				keepAliveTimer.setListener(new ScheduledRegisterCallback());
			}
			if (serviceHandler == null) {
				serviceHandler = new CpuWakeLock(appContext);
			}
			WifiLockHelper.acquireLocks(appContext);
		}
	}

	/**
	 * Undoes startServices: it unregisters the screen receiver (a failure is only logged), closes
	 * the log, cancels and drops the scheduler, and releases the Wi-Fi locks and wake lock, so a
	 * later startServices rebuilds them.
	 */
	private static synchronized void stopServices() {
		if (started) {
			started = false;
			try {
				appContext.unregisterReceiver(screenStateReceiver);
			} catch (Exception e2) {
				Logger.warn("VippieApplication error unregistering screen state receiver: " + e2);
			}
			closeLog();
			if (keepAliveTimer != null) {
				stopKeepAlive();
				keepAliveTimer = null;
			}
			WifiLockHelper.releaseLocks();
			if (serviceHandler != null) {
				serviceHandler.release();
				serviceHandler = null;
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Logger.warn("VippieApplication.onLowMemory()");
	}

	/**
	 * Marks the app not running, drops the connectivity receiver, closes SIP and removes the
	 * listener, closes the database, stops the executor and quits the dispatcher.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.info("VippieApplication.onTerminate()");
		setAppRunning(false);
		unregisterConnectionReceiver();

		Account sipManager = SipManager.getInstance();

		sipManager.close();
		sipManager.removeListener(sipListener);

		DatabaseHelper.closeDatabase();

		try {
			executor.shutdownNow();
		} catch (Exception ignore) {
		}

		if (registrationManager != null) {
			registrationManager.quit();
		}
	}

	public static Context getAppContext() {
		return VippieApplication.appContext;
	}

	/**
	 * Caches the result; after NameNotFoundException it stays null, and the next call tries the
	 * lookup again.
	 */
	public static String getAppPackageName() {
		if (packageName == null) {
			PackageManager packageManager = appContext.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
				packageName = packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error("VippieApplication: cannot generate package name", e);
			}
		}

		return packageName;
	}

	public static SipManager getSipManager() {
		return SipManager.getInstance();
	}

	public static FeatureProvider getFeatures() {
		return FeatureProviderImpl.getInstance();
	}

	public static XmppStatusProvider getXmppService() {
		return XmppStatusProviderImpl.getInstance();
	}

	public static SettingsHost getSettings() {
		return SettingsManagerImpl.getInstance();
	}

	public static void resetSettings() {
		SettingsManagerImpl.clearInstance();
	}

	public static ContentResolver getResolver() {
		return appContext.getContentResolver();
	}

	public static ContactProvider getContactsManager() {
		return ContactsRepository.getInstance();
	}

	public static MessageStore getMessageStore() {
		return MessageManager.getInstance();
	}

	public static CallLogStore getCallLog() {
		return CallsLogStore.getInstance();
	}

	/**
	 * Method simply dials number passed as a parameter
	 * 
	 * @param number
	 *            - number to be dialed
	 */
	public static void dialNumber(String number) {
		// Uri.decode turns percent escapes back into characters before a tel: URI is built.
		// NEW_TASK is required because the activity is started from the application context, not
		// from an Activity.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", Uri.decode(number), null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	public static void clearPendingNumber() {
		pendingNumber = null;
	}

	/**
	 * Uses the contact's name when the contact has an id >= 0 and a non-blank name. Otherwise it
	 * uses the given number, or the user part of the contact's primary URI when no number is
	 * given. For example, id 5 named "Office" gives "Office", while id -1 with number "123" gives
	 * "123".
	 */
	public static String getContactAddress(Contact contactData, String originalNumber) {
		String choosedNumber = null;

		if ((contactData != null) && contactData.getId() >= 0 && (contactData.getName() != null) && (!contactData.getName().trim().equals(""))) {
			choosedNumber = contactData.getName();
		} else if (originalNumber == null) {
			TypedUri vu = contactData.getPrimary();
			if (vu != null) {
				choosedNumber = vu.getUri().getUser();
			}
		} else {
			choosedNumber = originalNumber;
		}

		return choosedNumber;
	}

	public static String getPhoneDeviceId() {
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String devId = tm.getDeviceId();

		return devId;
	}

	/**
	 * A null or empty number gives the default-name string resource. Otherwise it looks the
	 * contact up by number and lets getContactAddress choose between the name and the number.
	 */
	public static String getContactName(String number) {
		String aux = null;
		if (!isEmpty(number)) {
			ContactProvider contacts = ContactsRepository.getInstance();
			Contact cd = contacts.findByNumber(number, true);

			aux = getContactAddress(cd, number);
		} else {
			aux = appContext.getString(R.string.contact_name_default);
		}
		return aux;
	}

	/**
	 * Keeps only '+' and digits; for example, "+48 (12) 345-67" becomes "+481234567".
	 */
	public static String normalizeNumber(String phone) {
		String result = phone.replaceAll("[^+0-9]", "");

		return result;
	}

	/**
	 * Action 2 opens messages and action 1 calls SIP URIs only. Action 0 calls for sip and
	 * messages for xmpp, does nothing when the scheme is null, and logs anything else. A null URI,
	 * a SIP URI without a user, or another URI without both user and host shows the empty-number toast.
	 */
	public static void handleUri(Context context, com.jalvatra.util.Uri uri, int action) {
		if (uri != null) {
			// Sanitising first means the user/host check below sees the cleaned user.
			uri.sanitizeUser();
		}
		if ((uri != null) && uri.hasUserAndHost()) {
			switch (action) {
			case 2:
				openMessages(context, uri);
				break;
			case 1: {
				Logger.debug("Uri in handle number" + uri + " Action call " + (uri.getScheme() == "sip"));
				if (isSipUri(uri)) {
					SipUri sipUri = (SipUri) uri;
					makeCall(context, sipUri, true);
					callInProgress = false;
				} else {
					reportUnsupportedAction(action, uri);
				}
				break;
			}
			case 0: {
				Logger.debug("Uri in handle number" + uri + "Action default");

				String scheme = uri.getScheme();
				if (scheme != null) {
					if (isSipUri(uri)) {
						makeCall(context, (SipUri) uri, true);
					} else if (scheme.equals("xmpp")) {
						openMessages(context, uri);
					} else {
						reportUnsupportedAction(0, uri);
					}
				}

				break;
			}
			default:
				break;
			}
		} else {
			// The toast uses appContext, not the caller's context.
			Toast.makeText(appContext, R.string.empty_number_error, Toast.LENGTH_LONG).show();
		}
	}

	private static boolean isSipUri(com.jalvatra.util.Uri uri) {
		String scheme = uri.getScheme();
		return "sip".equals(scheme);
	}

	private static void reportUnsupportedAction(int action, com.jalvatra.util.Uri uri) {
		Logger.warn(String.format("Can't perform action %d for uri: %s", action, uri));
	}

	/*
	 * Returns passed uri without changes
	 */
	public static SipUri keepUri(SipUri uri) {
		return uri;
	}

	/**
	 * A user that starts with "950msg" or equals "750" gets the configured SIP server as host; any
	 * other user gets the server SipServersManager picks for that number. withHost returns a new
	 * URI, and the user is not changed.
	 */
	public static SipUri addHostToUri(SipUri uri) {
		SipUri newUri;
		String host;
		if (uri.getUser().startsWith("950msg") || uri.getUser().equals("750")) {
			host = SettingsManagerImpl.getInstance().getSipServer();
		} else {
			host = SipServersManager.getServerForNumber(uri.getUser());
		}

		com.jalvatra.util.Logger.debug("VippieAplication added host:" + host + "for number: " + uri.getDisplayName() + "for user: " + uri.getUser());

		newUri = SipUri.withHost(uri, host);

		return newUri;
	}

	public static SipUri resolveUri(SipUri uri) {
		return resolveServerUri(uri, false);
	}

	/**
	 * A number known to the sync manager gets its mapped user name, keeping the original user as
	 * display name along with the host and parameters. "950msg…" and "750" users pass through
	 * unchanged. Any other user gets an "int" prefix only when resolveUser is set, so "4812"
	 * becomes user "int4812" with display name "4812".
	 */
	public static SipUri resolveServerUri(SipUri uri, boolean resolveUser) {
		SipUri newUri;
		SipContactsSyncManager mgr = SipManager.getInstance().getUserManager();
		if (mgr.isVippieNumber(uri.getUser())) {
			String username = mgr.getVippieNumber(uri.getUser());
			newUri = SipUri.create(username, uri.getHost(), uri.getUser(), uri.getParameters());
		} else if (uri.getUser().startsWith("950msg") || uri.getUser().equals("750")) {
			newUri = uri;
		} else if (resolveUser) {
			String newUser = "int" + uri.getUser();
			newUri = SipUri.create(newUser, uri.getHost(), uri.getUser(), uri.getParameters());
		} else {
			newUri = uri;
		}

		return newUri;
	}

	/**
	 * Does nothing unless SIP is registered. With handleWithDialog the URI is resolved and given a
	 * host. The default-call setting then picks: 0 shows the mode dialog, 1 and 2 call with false
	 * and true, and other values do nothing. A CallException is swallowed.
	 */
	public static void makeCall(Context context, SipUri uri, boolean handleWithDialog) {
		Account sipManager = getSipManager();
		SettingsHost settings = getSettings();

		if (sipManager.isRegistered()) {
			SipUri callUri = uri;

			if (handleWithDialog) {
				Logger.debug("VippieAplication makeCall with handle as vippie");
				Logger.debug("VippieApplication calling server: " + callUri.getHost());
				callUri = resolveServerUri(callUri, false);
				callUri = addHostToUri(callUri);
				Logger.debug("VippieApplication calling server changed if needed: " + callUri.getHost());
			}

			try {
				switch (settings.getDefaultCall()) {
				case 0:
					showCallModeDialog(context, callUri);
					break;
				case 1:
					sipManager.getCallsManager().makeCall(callUri, false);
					break;
				case 2:
					sipManager.getCallsManager().makeCall(callUri, true);
					break;
				}
			} catch (CallException e) {
			}
		}
	}

	/**
	 * Like makeCall, except the mode comes from the caller, the URI is always resolved and given a
	 * host, and an unregistered state shows the registration-error toast.
	 */
	public static void makeCallWithMode(Context context, SipUri uri, int callMode) {
		Account sipManager = getSipManager();
		SettingsHost settings = SettingsManagerImpl.getInstance();

		if (sipManager.isRegistered()) {

			Logger.debug("VippieApplication calling server: " + uri.getHost() + "user: " + uri.getUser());
			SipUri callUri = addHostToUri(resolveServerUri(uri, false));
			Logger.debug("VippieApplication calling server changed if needed: " + callUri.getHost() + "user: " + callUri.getUser() + "displayname: " + callUri.getDisplayName());

			try {
				switch (callMode) {
				case 0:
					showCallModeDialog(context, callUri);
					break;
				case 1:
					sipManager.getCallsManager().makeCall(callUri, false);
					break;
				case 2:
					sipManager.getCallsManager().makeCall(callUri, true);
					break;
				}
			} catch (CallException e) {
			}
		} else {
			Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks no registration and does not resolve the user; it only adds a host. Modes 1 and 2
	 * then close the calling screen through finishActivity, while mode 0 leaves it open behind the
	 * dialog.
	 */
	public static void placeCall(Context context, SipUri uri, int callMode) {
		Account sipManager = getSipManager();
		SettingsHost settings = SettingsManagerImpl.getInstance();

		Logger.debug("VippieApplication calling server: " + uri.getHost() + "user: " + uri.getUser());
		SipUri callUri = addHostToUri(uri);
		Logger.debug("VippieApplication calling server changed if needed: " + callUri.getHost() + "user: " + callUri.getUser() + "displayname: " + callUri.getDisplayName());

		try {
			switch (callMode) {
			case 0:
				showCallModeDialog(context, callUri);
				break;
			case 1:
				sipManager.getCallsManager().makeCall(callUri, false);
				finishActivity(context);
				break;
			case 2:
				sipManager.getCallsManager().makeCall(callUri, true);
				finishActivity(context);
				break;
			}
		} catch (CallException e) {
		}

	}

	/**
	 * Places a call only when registered, with a host added, no user resolution, no dialog and the
	 * false flag.
	 */
	public static void callDirect(SipUri uri) {
		Account sipManager = getSipManager();
		SipUri callUri;

		if (sipManager.isRegistered()) {
			callUri = addHostToUri(uri);

			try {
				sipManager.getCallsManager().makeCall(callUri, false);
			} catch (CallException e) {
			}
		}
	}

	/**
	 * Has no NEW_TASK flag, unlike openMessagesWithLogin, so the context must be able to start
	 * activities itself.
	 */
	private static void openMessages(Context context, com.jalvatra.util.Uri uri) {
		Intent intent = new Intent(context, MessagesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_ADDRESS", uri.getDisplayName());
		intent.putExtra("MESSAGES_TYPE", MessageTypes.forUri(uri));
		context.startActivity(intent);
	}

	/**
	 * NEW_TASK lets this run from a non-Activity context; the URI's user also goes along as
	 * EXTRA_LOGIN.
	 */
	public static void openMessagesWithLogin(Context context, com.jalvatra.util.Uri uri) {
		Intent intent = new Intent(context, MessagesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_ADDRESS", uri.getDisplayName());
		intent.putExtra("MESSAGES_TYPE", MessageTypes.forUri(uri));
		intent.putExtra("EXTRA_LOGIN", uri.getUser());
		context.startActivity(intent);
	}

	/**
	 * Always clears pendingNumber. It finishes the context only when it is an Activity other than
	 * DialerActivity, so the dialer stays on screen.
	 */
	private static void finishActivity(Context context) {
		pendingNumber = null;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			if (!(activity instanceof DialerActivity)) {
				activity.finish();
			}
		}

	}

	/**
	 * Each button's listener gets both the URI and the dialog.
	 */
	public static void showCallModeDialog(Context context, SipUri uri) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.callmode_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title_custom);
		title.setText(R.string.callmode_dialog_title);

		((ImageButton) dialog.findViewById(R.id.callmode_dialog_audio)).setOnClickListener(new DisableCallClickListener(uri, dialog));

		((ImageButton) dialog.findViewById(R.id.callmode_dialog_video)).setOnClickListener(new EnableCallClickListener(uri, dialog));

		dialog.show();
	}

	/**
	 * Maps the action (2 to 3, anything else to 1) to filter the contact's numbers. With more than
	 * one allowed number, a choice dialog lists their labels, and the listener gets the original
	 * action. Otherwise the first non-SIP URI is used, rebuilt as a SipUri for calls, and passed
	 * to handleUri. A null URI does nothing.
	 */
	public static void handleContact(Context context, Contact contact, int action) {
		if (contact == null) {
			Logger.warn("VippieApplication handleContact error: no contact");
		} else {
			int mappedAction = mapContactAction(action);
			int allowedCount = PhoneNumberLabels.countAllowed(contact, mappedAction);
			if (allowedCount > 1) {
				PhoneNumberLabels labels = new PhoneNumberLabels();

				labels.loadNumbers(context, contact, mapContactAction(action));

				showChoiceDialog(context, contact.getName(), labels.getLabels(), new PhoneNumberChooserListener(labels, context, action));
			} else {
				com.jalvatra.util.Uri uri = PhoneNumberLabels.firstNonSipUri(contact, mappedAction);
				if (uri != null && action == 1) {
					// App users and servers are known by normalized numbers, as the contact
					// screen's call button gives them.
					String normalized = SipContactsSyncManager.normalizeNumber(uri.getUser());
					// The normalized number serves as both user and display name, with an empty
					// host and empty parameters.
					uri = SipUri.create(normalized, "", normalized, "");
				}
				if (uri != null) {
					handleUri(context, uri, action);
				}
			}
		}
	}

	/**
	 * 2 maps to 3, and every other action, 0 included, maps to 1.
	 */
	static private int mapContactAction(int action) {
		int result = 1;
		switch (action) {
		case 2:
			result = 3;
			break;
		}

		return result;
	}

	public static void showChoiceDialog(Context context, String aTitle, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(aTitle);
		builder.setItems(items, listener);

		// This local hides the field, so dismissAlert does not cancel dialogs shown here.
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Also makes sure the connectivity receiver is registered. A failure to register the screen
	 * receiver is only logged. It always returns true.
	 */
	public static boolean registerScreenReceiver() {

		VippieApplication.registerConnectionReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		try {
			appContext.registerReceiver(screenStateReceiver, filter);
		} catch (Exception e) {
			Logger.warn("VippieApplication error registering screen state receiver: " + e);
		}

		// The scheduled retry is cancelled because registration is now posted directly to the
		// dispatcher with flag false.
		stopKeepAlive();
		registrationManager.postFlag(false);

		return true;
	}

	static void stopKeepAlive() {
		// Reading the field once means a concurrent stopServices that nulls it cannot break the
		// check-then-call.
		com.dalromex.callsapp.util.RegistrationScheduler localKeepAliveTimer = VippieApplication.keepAliveTimer;
		if (localKeepAliveTimer != null) {
			localKeepAliveTimer.cancelRegistration();
		}
	}

	/**
	 * Schedules one registration attempt after millis; nothing happens once stopServices has
	 * dropped the scheduler.
	 */
	private static void keepAliveFor(long millis, boolean checkTime) {
		com.dalromex.callsapp.util.RegistrationScheduler localKeepAliveTimer = VippieApplication.keepAliveTimer;
		if (localKeepAliveTimer != null) {
			localKeepAliveTimer.scheduleRegistration(millis, false);
		}
	}

	/**
	 * Posts flag true, where registerScreenReceiver posts false. It neither registers the screen
	 * receiver nor cancels the keep-alive. It always returns true.
	 */
	public static boolean resumeRegistration() {
		registerConnectionReceiver();
		registrationManager.postFlag(true);

		return true;
	}

	/**
	 * Keeps at most one receiver registered. After a failure the field is reset so that the next
	 * call tries again.
	 */
	private synchronized static void registerConnectionReceiver() {
		try {
			if (connectionReceiver == null) {
				Logger.debug("VippieApplication connection receiver registering");
				connectionReceiver = new ConnectionReceiver(appContext);

				IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				appContext.registerReceiver(connectionReceiver, intentFilter);

				Logger.debug("VippieApplication connection receiver registered");
			}
		} catch (Exception e2) {
			connectionReceiver = null;
			Logger.warn("VippieApplication error registering connection receiver: " + e2);
		}
	}

	private synchronized static void unregisterConnectionReceiver() {
		try {
			if (connectionReceiver != null) {
				appContext.unregisterReceiver(connectionReceiver);
				Logger.debug("VippieApplication connection receiver unregistered");
			}
		} catch (Exception e) {
			Logger.warn("VippieApplication error unregistering connection receiver: " + e);
		}

		// Cleared even when unregistering threw, so the next registerConnectionReceiver builds a
		// new receiver.
		connectionReceiver = null;
	}

	/**
	 * Passes the running state, adds the shared listener and opens the manager; closeSip undoes
	 * the last two.
	 */
	static synchronized void notifyAppRunning(boolean appRunning) {
		com.jalvatra.util.Logger.debug("Handling sipManager open...");
		try {
			Account sipManager = getSipManager();

			sipManager.setAppRunning(appRunning);

			sipManager.addListener(sipListener);
			sipManager.open(appRunning);
		} catch (SipManagerException e) {
			Logger.warn("Opening sip manager error: " + e);
		}
	}

	/**
	 * Registers only when user, password and server are non-empty and the port is above 0;
	 * otherwise it unregisters. After a successful register it replays a stored push intent.
	 * SipManagerException is logged, and any other exception goes to logException.
	 */
	static synchronized void registerSip() {
		Logger.debug("Handling sipManager registration...");
		Account sipManager = null;
		try {
			sipManager = getSipManager();

			final AccountInfo settings = getSettings();
			final String user = settings.getUserName();
			final String password = settings.getPassword();
			final String address = settings.getSipServer();
			final int port = settings.getSipPort();
			final String realm = settings.getAuthUserName();
			final String displayName = settings.getDisplayName();
			final String outboundProxy = settings.getOutboundProxy();
			// A TLS setting of 2 selects transport 2; every other setting gives transport 0.
			final boolean tls = settings.getTlsSetting() == 2;

			boolean userProvided = !isEmpty(user);
			boolean passwordProvided = !isEmpty(password);
			boolean addressProvided = !isEmpty(address);
			boolean portProvided = port > 0;

			Logger.info(String.format("User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b", userProvided, passwordProvided, addressProvided, portProvided));

			if (userProvided && passwordProvided && addressProvided && portProvided) {
				try {
					final SipAccount account = new SipAccount();
					account.username = user;
					account.password = password;
					account.domain = address;
					account.port = port;
					account.realm = realm;
					account.displayName = displayName;
					account.proxy = outboundProxy;
					account.transport = tls ? 2 : 0;

					Logger.debug("Registering using current profile");
					sipManager.register(account);

					Logger.debug("VippieApplication: checkForPendingPushMessages()");
					if (VippieApplication.hasPendingPushIntent()) {
						Logger.debug("VippieApplication: starting pending push intent.");
						Intent intent = VippieApplication.getPendingPushIntent();
						String key = intent.getStringExtra("key");

						if (PushCallKeys.isIncomingCall(key)) {
							String callerId = intent.getStringExtra("ci");
							SipUri callUri = getPushCallUri(intent);
							// An "ct" extra equal to "v" makes the parked call a video call.
							boolean video = "v".equals(intent.getStringExtra("ct"));

							ParkingSipCall parkingCall = new ParkingSipCall(callUri, callerId, video);
							try {
								VippieApplication.getSipManager().getCallsManager().scheduleIncomingCall(parkingCall);
							} catch (CallException e) {
								Logger.warn("VippieApplication error scheduling incoming push call: " + e);
							}
						} else {
							boolean endCallPushMsg = "mc".equals(key);

							if (!endCallPushMsg) {
								"ic".equals(key);
							}

							// For key "mc", an EndCallOnUriListener for the pushed caller is added
							// to the calls manager and also passed to requestCallsState.
							if (endCallPushMsg) {
								try {
									SipUri callUri = getPushCallUri(intent);
									EndCallOnUriListener callListener = new EndCallOnUriListener(callUri);
									VippieApplication.getSipManager().getCallsManager().addListener(callListener);
									VippieApplication.getSipManager().getCallsManager().requestCallsState(callListener);
								} catch (CallException e) {
									Logger.warn("VippieApplication error scheduling incoming push call: " + e);
								}
							}

							// Every intent whose key is not an incoming-call key is started,
							// including "mc" after its listener is set.
							appContext.startActivity(intent);
						}

						// Cleared after handling, also when scheduling the call failed.
						VippieApplication.setPendingPushIntent(null);
					}
				} catch (SipManagerException e) {
					Logger.warn("Error while registering: " + e);
				}
			} else {
				unregisterSip();
			}
		} catch (Exception e) {
			com.jalvatra.util.Logger.logException(e);
		}
	}

	/**
	 * Uses extra "cl" as user, the configured SIP server as host, extra "cdn" as display name and
	 * empty parameters.
	 */
	private static SipUri getPushCallUri(Intent intent) {
		String callerAddress = intent.getStringExtra("cl");
		String callerDisplayName = intent.getStringExtra("cdn");
		SipUri callUri = SipUri.create(callerAddress, SettingsManagerImpl.getInstance().getSipServer(), callerDisplayName, "");

		com.jalvatra.util.Logger.debug(String.format("VippieApplication call push info address:%s callerDispName:%s uri:%s", callerAddress, callerDisplayName, callUri));

		return callUri;
	}

	/**
	 * These accessors share the class lock with the other synchronized static methods, so a push
	 * receiver and registerSip see the same intent.
	 */
	private static synchronized boolean hasPendingPushIntent() {
		return VippieApplication.pendingPushIntent != null;
	}

	private static synchronized Intent getPendingPushIntent() {
		return VippieApplication.pendingPushIntent;
	}

	public static synchronized void setPendingPushIntent(Intent intent) {
		VippieApplication.pendingPushIntent = intent;
	}

	public static void unregisterNow() {
		registrationManager.postStartup();
	}

	public static void unregisterSip() {
		Account sipManager = getSipManager();

		try {
			sipManager.unregister();
		} catch (SipManagerException e) {
			Logger.warn("Error while unregistering: " + e);
		}
	}

	/**
	 * An IllegalArgumentException is taken to mean the dialog is already gone; the field is left
	 * as it is.
	 */
	public static void dismissAlert() {
		if (alertDialog != null) {
			try {
				alertDialog.cancel();
			} catch (IllegalArgumentException e) {
				com.jalvatra.util.Logger.debug("Alert dialog was canceled before");
			}
		}
	}

	/**
	 * Only null and "" count as empty, so whitespace counts as provided here, unlike isBlank in
	 * isRegisterPossible.
	 */
	private static boolean isEmpty(String testedString) {
		return testedString == null || testedString.equals("");
	}

	/**
	 * Sends the text as the obj of a what-5 message, so the handler deals with it on its own
	 * thread.
	 */
	public static void postMessage(String message) {
		Message msg = uiHandler.obtainMessage(5, message);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Order matters: it drops the receiver, hides, discards any pending push and marks the app not
	 * running so registerIfPossible becomes a no-op. It then closes SIP, clears notifications,
	 * broadcasts the FINISH action for open screens and stops services last.
	 */
	public static void exitApplication() {
		com.jalvatra.util.Logger.debug("Application exit");
		unregisterConnectionReceiver();
		setActivityVisible(false);

		if (hasPendingPushIntent()) {
			setPendingPushIntent(null);
		}
		setAppRunning(false);

		closeSip();

		NotificationHelper.clearAllNotifications(VippieApplication.appContext);
		com.jalvatra.util.Logger.debug("Closing all activities");
		Intent finishIntent = new Intent("com.dalromex.callsapp.FINISH");
		appContext.sendBroadcast(finishIntent);
		stopServices();
	}

	public static void pauseRegistration() {
		registrationManager.postShutdown();
	}

	static void closeSip() {
		Logger.info("Handling sipManger close...");
		Account sipManager = getSipManager();
		sipManager.close();
		sipManager.removeListener(sipListener);
	}

	public synchronized static void setAppRunning(boolean appRunning) {
		VippieApplication.appRunning = appRunning;
	}

	public synchronized static boolean isAppRunning() {
		return VippieApplication.appRunning;
	}

	public static void setCallInProgress() {
		callInProgress = true;
	}

	public static void setNumberMarker(String number) {
		VippieApplication.numberMarker = number;
	}

	public static String getVersionName() {
		String version = "";
		try {
			PackageInfo pInfo = VippieApplication.appContext.getPackageManager().getPackageInfo(VippieApplication.appContext.getPackageName(), 0);

			version = pInfo.versionName;
		} catch (Exception e) {
			com.jalvatra.util.Logger.logException(e);
		}

		return version;
	}

	public static void setActivityVisible(boolean state) {
		if (state) {
			activityVisible = true;
		} else {
			activityVisible = false;
		}
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void enablePush() {
		Context context = VippieApplication.getAppContext();
		C2DMRegistrar.setEnabled(context, true);
		VippiePushReceiver.refreshC2DMRegistrationState(context, true);
	}

	public static void disablePush() {
		Context context = VippieApplication.getAppContext();
		C2DMRegistrar.setEnabled(context, false);
		VippiePushReceiver.refreshC2DMRegistrationState(context, false);
	}

	/**
	 * Posts shutdown, then goes through registerScreenReceiver, which posts registration again.
	 */
	public static void resetRegistration() {

		registrationManager.postShutdown();

		registerScreenReceiver();
	}

	/**
	 * Null until onCreate runs; onTerminate quits it.
	 */
	static BackgroundDispatcher registrationManager;

	public static ArrayList getPendingList() {
		return pendingList;
	}

	public static synchronized void addPending(String listItem) {
		pendingList.add(listItem);
	}

	public static synchronized void removePending(String listItem) {
		pendingList.remove(listItem);
	}

	public static boolean isForeground() {
		return foreground;
	}

	/**
	 * Notifies the listener on every call, even when the state did not change; becoming foreground
	 * also marks the screen as on.
	 */
	public static void setForeground(boolean foregroundState) {
		VippieApplication.foreground = foregroundState;

		if (VippieApplication.foreground) {
			VippieApplication.screenOn = true;
		}

		Logger.info(String.format("Application set foreground:%b screenOn:%b", VippieApplication.foreground, VippieApplication.screenOn));

		notifyForeground(foregroundState);
	}

	public static void checkForegroundTask() {
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		// True when there is no task or the top task's activity belongs to this package; a top
		// activity from another app gives false.
		boolean baseForegroundState = !(!tasks.isEmpty() && !(tasks.get(0).topActivity.getPackageName().equals(VippieApplication.appContext.getPackageName())));
		boolean foregroundState = computeForeground(baseForegroundState);

		Logger.info(String.format("VippieApplication detected foreground:%b prevForeground:%b", foregroundState, VippieApplication.foreground));

		// The listener hears only about real changes.
		if (VippieApplication.foreground != foregroundState) {
			VippieApplication.foreground = foregroundState;
			notifyForeground(VippieApplication.foreground);
		}
	}

	/**
	 * Recomputes from the current flag: it can turn foreground off when the screen is off and no
	 * call is active, and turn it on only through an active call.
	 */
	public static void updateForeground() {
		boolean foregroundState = computeForeground(VippieApplication.foreground);

		Logger.info(String.format("VippieApplication update foreground:%b prevForeground:%b", foregroundState, VippieApplication.foreground));

		if (VippieApplication.foreground != foregroundState) {
			VippieApplication.foreground = foregroundState;
			notifyForeground(VippieApplication.foreground);
		}
	}

	/**
	 * For example, base true with the screen off and no call gives false, while base false with an
	 * active call gives true.
	 */
	private static boolean computeForeground(boolean baseForegroundState) {
		boolean activeCall = VippieApplication.activeCallTracker.getActiveCall() != null;
		boolean foregroundState = (baseForegroundState && VippieApplication.screenOn) || activeCall;

		Logger.info(String.format("VippieApplication check foreground:%b (baseForegroundState:%b screenOn:%b activeCall:%b)", foregroundState, baseForegroundState, VippieApplication.screenOn, activeCall));

		return foregroundState;
	}

	private static void notifyForeground(boolean state) {
		// Reading the field once means a concurrent setForegroundListener(null) cannot break the
		// null check.
		BooleanCallback listener = VippieApplication.foregroundListener;
		if (listener != null) {
			listener.onResult(state);
		}
	}

	public static void setForegroundListener(BooleanCallback listener) {
		VippieApplication.foregroundListener = listener;
	}

	private static synchronized void closeLog() {
		// The fields are cleared before close, so getLogStorage returns null even if close throws.
		com.jalvatra.logging.LogWriter localLogStorage = VippieApplication.logStorage;

		VippieApplication.logStorage = null;
		VippieApplication.logger = null;

		if (localLogStorage != null) {
			try {
				localLogStorage.close();
			} catch (Exception e) {
				Logger.warn("VippieApplication error closing log storage : " + e);
			}
		}
	}

	public static synchronized com.jalvatra.logging.LogWriter getLogStorage() {
		return logStorage;
	}
}
