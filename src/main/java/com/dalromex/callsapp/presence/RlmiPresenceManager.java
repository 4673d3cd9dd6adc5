package com.dalromex.callsapp.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipManager;
import com.dalromex.callsapp.sip.StatusListener;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.contacts.ContactsListener;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.RegistrationListener;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RlmiPresenceManager implements StatusListener, RegistrationListener, PresenceManager, ContactsListener {
	/**
	 * Intent action for events sent on {@code NOTIFY} messages.
	 * 
	 * When this action is used intent should contain an extra parameter:
	 * <ul>
	 * <li>EXTRA_CONTENT - body of NOTIFY message</li>
	 * </ul>
	 */
	/*package*/static final String ACTION_NOTIFY = "com.dalromex.callsapp.SIP_PRESENCE_NOTIFY";

	/**
	 * Intent action for events related to handling presence.
	 * <p>
	 * When this action is used intent should contain three extra params:
	 * <ul>
	 * <li>EXTRA_URI - URI of user this presence is for</li>
	 * <li>EXTRA_STATUS - presence of this user</li>
	 * <li>EXTRA_STATUS_INFO - status text</li>
	 * </ul>
	 */
	/*package*/static final String ACTION_PRESENCE = "com.dalromex.callsapp.SIP_PRESENCE";

	/**
	 * Intent extra parameter specifying content of {@code NOTIFY} messages.
	 */
	/*package*/static final String EXTRA_CONTENT = "EXTRA_CONTENT";

	/** Keep last parsed presence info */
	RlmiPresenceInfo currentState;

	/** Version of the resource list notifications */
	int resourceVersion;

	/** Current state of presence subscription */
	private boolean subscribed;

	/**
	 * Presence used when none is known
	 */
	public static final PresenceStatus DEFAULT_PRESENCE = new VippiePresence();

	private boolean initialized;

	/** listeners for presence management */
	CopyOnWriteArraySet<SipEventCallbacks> listeners = new CopyOnWriteArraySet<SipEventCallbacks>();

	/** Handles delaying resource list subscription */
	private Handler handler;

	/**
	 * Background handler that controls when {@link PresenceSubscribeTask} task is sent depending on whether user moved to foreground / background
	 */
	AppBackgroundHandler backgroundHandler;

	/** In-memory cache of presences keyed by URI */
	final HashMap presenceCache = new HashMap();

	/**
	 * Plain instance field; nothing in this class synchronizes on it.
	 */
	private final StatusCodes lock = new StatusCodes();

	private PresenceStorage presenceStore;

	private ExecutorService executor;

	private Context context;

	private BroadcastReceiver presenceReceiver;

	public RlmiPresenceManager(Context ctx) {
		this.presenceReceiver = new PresenceReceiver(this);
		this.handler = new PresenceHandler(this);
		this.subscribed = false;
		this.context = ctx;

		VippieApplication.getContactsManager().addListener(this);

		ensureManager();

		backgroundHandler = new AppBackgroundHandler(ctx, this);
	}

	@Override
	public void onContactsChanged() {

		Logger.debug("RlmiPresenceManager onContactsChanged from ContactsRepositoryImpl - do nothing here, wating for delete from ws");
	}

	@Override
	public void addListener(SipEventCallbacks listener) {
		if (listener == null) {
			return;
		}
		this.listeners.add(listener);
	}

	@Override
	public PresenceStatus getPresence(SipUri uri) {
		PresenceStatus status = DEFAULT_PRESENCE;
		if (uri == null) {
			return status;
		}
		// Storage is read outside the cache lock; the fill rechecks the cache, so a value cached
		// meanwhile is kept. The default presence is never cached, so a later store hit
		// can still replace it.
		String myUri = uri.getAddressString();
		synchronized (presenceCache) {
			status = (PresenceStatus) presenceCache.get(myUri);
		}
		if (status == null) {
			PresenceStatus loaded = loadPresence(myUri);
			synchronized (presenceCache) {
				status = (PresenceStatus) presenceCache.get(myUri);
				if (status == null) {
					status = loaded;
					// loadPresence returns DEFAULT_PRESENCE on a store error or when no store exists.
					if ((loaded != null) && (loaded != DEFAULT_PRESENCE)) {
						presenceCache.put(myUri, loaded);
					}
				}
			}
		}

		return status;
	}

	@Override
	public void removeListener(SipEventCallbacks listener) {
		if (listener == null) {
			return;
		}
		this.listeners.remove(listener);
	}

	@Override
	public void publishPresence(String note) {
		try {
			// 2 is the same value RlmiPresenceInfo uses for "open".
			int presenceValue = 2;
			int status = SipManager.getService().findCallIdByName(presenceValue, note);
			// The arguments are in the opposite order to the labels: the publish result is printed
			// as "published" and the presence value as "status".
			Logger.verbose(String.format("RlmiPresenceManager - presence published (%d) status: %d text: %s", new Object[] { Integer.valueOf(status), Integer.valueOf(presenceValue), note }));
		} catch (Exception e) {
			Logger.debug(e);
		}
	}

	synchronized void setSubscribed(boolean value) {
		Logger.debug("RlmiPresenceManager set subscribed: " + value);
		this.subscribed = value;
	}

	final synchronized boolean isSubscribed() {
		return this.subscribed;
	}

	private void notifyListenersSubscribed(int expires) {
		for (SipEventCallbacks listener : listeners) {
			listener.onSubscribed();
		}
	}

	private void notifyListenersUnsubscribed() {
		for (SipEventCallbacks listener : listeners) {
			listener.onUnsubscribed();
		}
	}

	/**
	 * Called when the resource list subscription has been confirmed
	 */
	void onSubscriptionConfirmed(SipUri uri, String response) {
		// The expires argument is not passed on to listeners.
		notifyListenersSubscribed(3);
	}

	/**
	 * Caches, stores and announces presences parsed from a notification
	 */
	void onPresencesReceived(Map presences) {
		synchronized (presenceCache) {
			// The cache is updated before listeners are told, so getPresence called from a
			// callback already sees the new values.
			presenceCache.putAll(presences);
		}
		for (String uri : (Set<String>) presences.keySet()) {
			storePresence(uri, (PresenceStatus) presences.get(uri));
		}
		for (String uri : (Set<String>) presences.keySet()) {
			PresenceStatus presence = (PresenceStatus) presences.get(uri);
			Logger.verbose(String.format("RlmiPresenceManager - presence changed: %s -> %s ", uri, presence));
			SipUri.parse(uri);
			// Fires onSubscribed once per presence entry, before the change callbacks for that
			// entry.
			notifyListenersSubscribed(presence.getStatus());
			SipUri sipUri = SipUri.parse(uri);
			String statusText = presence.getDescription();
			for (SipEventCallbacks listener : listeners) {
				listener.onPresenceChanged(sipUri, statusText);
			}
		}
	}

	/**
	 * Tells listeners that a contact deleted remotely changed presence; its cache entry is gone
	 */
	void removePresence(String number, String statusText) {
		SipUri sipUri = SipUri.parse(number);
		for (SipEventCallbacks listener : listeners) {
			listener.onPresenceChanged(sipUri, statusText);
		}
	}

	private synchronized void ensureExecutor() {
		if (this.executor == null) {
			this.executor = Executors.newSingleThreadExecutor();
		}
	}

	synchronized void submitTask(Runnable task) {
		try {
			// Throws NullPointerException inside this try if the executor was shut down by
			// release, so tasks after stop are only logged.
			this.executor.submit(task);
		} catch (Exception ignore) {
			Logger.error("RlmiPresenceManger - error while submitting task: " + ignore);
		}
	}

	private synchronized void shutdownExecutor() {
		if (executor != null) {
			Logger.debug("RlmiPresenceManager closing executor");
			// shutdown lets queued tasks finish; it does not interrupt them.
			executor.shutdown();
			executor = null;
		}
	}

	@Override
	public void start() {
		initialize();
		registerPresenceReceiver();

		VippieApplication.getSipManager().getUserManager().addListener(this);
	}

	@Override
	public void stop() {
		Logger.debug("RlmiPresenceManager close");
		release();
		VippieApplication.getSipManager().getUserManager().removeListener(this);
	}

	@Override
	public void registerPresenceReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PRESENCE);
		filter.addAction(ACTION_NOTIFY);

		try {
			// The filter is copied, so changing the local filter later does not affect the
			// registration.
			registerAppReceiver(new IntentFilter(filter));
		} catch (Exception e) {
			Logger.warn("Error registering presenceReceiver for presences- already registered?" + e);
		}
	}

	private void registerAppReceiver(IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(presenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(presenceReceiver, filter);
		}
	}

	private synchronized void ensureManager() {
		if (this.presenceStore == null) {
			this.presenceStore = new PresenceStorage(this.context);
		}
	}

	synchronized void storePresence(String uri, PresenceStatus presence) {
		if (this.presenceStore != null) {
			try {
				this.presenceStore.setPresence(uri, presence);
			} catch (Exception ignore) {
				Logger.warn("RlmiPresenceManger error while storing presence info: " + ignore);
			}
		}
	}

	private synchronized PresenceStatus loadPresence(String uri) {
		if (this.presenceStore != null) {
			try {
				return this.presenceStore.getPresence(uri);
			} catch (Exception ignore) {
				Logger.warn("RlmiPresenceManger error while storing presence info: " + ignore);
			}
		}
		return DEFAULT_PRESENCE;
	}

	@Override
	public void onAccountChanged(Account account) {
	}

	@Override
	public void onUnregistered() {
		release();
	}

	private synchronized void initialize() {
		ensureExecutor();

		try {
			// Registers only ACTION_PRESENCE. A second registration through
			// registerPresenceReceiver replaces the filter for the same receiver.
			registerAppReceiver(new IntentFilter(ACTION_PRESENCE));
		} catch (Exception e) {
			Logger.warn("Error registering presenceReceiver for presences- already registered?" + e);
		}

		initialized = true;
		setSubscribed(false);
	}

	/**
	 * Handles stopping of presence manager: unsubscribes, stops the executor, unregisters the receiver and clears the cache
	 */
	private synchronized void release() {
		Logger.debug("RlmiPresenceManager: release(), is Inited? : " + initialized);
		// Guard makes release idempotent; stop and onClose can both reach it.
		if (!initialized) {
			return;
		}
		initialized = false;
		resourceVersion = 0;

		String simpleUri = resourceListUri();

		if (subscribed) {
			Logger.debug("RlmiPresenceManager unsubscribing from resource list: " + simpleUri);
			// Runs synchronously on the caller's thread because the executor is shut down right
			// after.
			new PresenceSubscribeTask(this, simpleUri, false).run();
		}

		shutdownExecutor();

		try {
			context.unregisterReceiver(presenceReceiver);
		} catch (Exception e) {
			Logger.warn("Unregistering presence receiver");
		}

		clearCache();

		// The background handler is unregistered last, which also cancels any pending unsubscribe
		// alarm.
		backgroundHandler.unregister();
	}

	private void clearCache() {
		synchronized (presenceCache) {
			presenceCache.clear();
		}
	}

	@Override
	public void onRegistering() {
	}

	@Override
	public void onRegistrationChanged() {
	}

	@Override
	public void onStatusInfo(int status, int lastStatus, String[] newUris) {
		// Any status change marks us unsubscribed. Status 200 waits for onFinished to resubscribe;
		// every other status drops cached presences and tells listeners.
		if (status != lastStatus) {
			setSubscribed(false);
			switch (status) {
			case 200:
				Logger.debug("Rlmi presence manager last status != status" + lastStatus + " =! " + status + " ?, but will start subscription on contactsSyncInit end");
				break;
			default:
				clearCache();
				notifyListenersUnsubscribed();
				break;
			}
		}
	}

	/**
	 * Builds simple URI for our account
	 * 
	 * @return uri in form sip:USERNAME@DOMAIN
	 */
	static String resourceListUri() {
		AccountInfo accountInfo = VippieApplication.getSettings();

		String uri = String.format("sip:%s@%s", new Object[] { accountInfo.getUserName(), accountInfo.getSipServer() });

		Logger.debug("RlmiPresenceManager: resourceListUri: " + uri);
		return uri;
	}

	/**
	 * Invoked on foreground event
	 */
	final void subscribeResourceList() {
		// subscribe to RLS only while the application is in foreground
		if (AppBackgroundHandler.isForeground()) {
			String uri = resourceListUri();
			if (uri != null) {
				Logger.debug("RlmiPresenceManager subscribing to resource list: " + uri);
				submitTask(new PresenceSubscribeTask(this, uri, true));
			}
		}
	}

	/**
	 * Invoked when the unsubscribe timer fires
	 */
	final void unsubscribeResourceList() {
		// do not check for background flag here!
		String uri = resourceListUri();
		if (uri != null) {
			Logger.debug("RlmiPresenceManager unsubscribing from resource list: " + uri);
			submitTask(new PresenceSubscribeTask(this, uri, false));
		}
	}

	@Override
	public PresenceStatus getDefaultPresence() {
		return DEFAULT_PRESENCE;
	}

	@Override
	public void onStatusChanged(String status) {
		Logger.debug("RlmiPresenceManager: on new vippie contact");

		// What 1 means: a full subscribe is already scheduled by onFinished, so no refresh is
		// needed. What 0 means: it is debounced, so only the latest refresh runs 5 s later.
		if (!handler.hasMessages(1)) {
			Logger.debug("RlmiPresenceManager: Removing all pending resubscribe and asigning new one with delay of 5000");

			handler.removeMessages(0);

			Message msg = handler.obtainMessage(0);

			handler.sendMessageDelayed(msg, 5000L);
		} else {
			Logger.debug("RlmiPresenceManager: We have pending subscribe, so do not schedule resubscribe");
		}
	}

	@Override
	public void onFinished() {
		Message msg = handler.obtainMessage(1);
		Logger.debug("RlmiPresenceManager: Removing all pending subscribe if any and asigning new one with delay of 5000");
		// Repeated calls push subscribe (1) and background registration (2) another 5 s out, so
		// each runs once.
		handler.removeMessages(1);
		handler.sendMessageDelayed(msg, 5000L);
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, 5000L);
	}
}
