package com.jalvatra.sip;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registration state of a SIP manager and the listeners that follow it. Registration
 * states: 0 unregistered, 1 registering, 2 registered, -1 failed.
 */
public abstract class AbstractSipManager implements Account {
	private final CopyOnWriteArraySet<RegistrationListener> listeners = new CopyOnWriteArraySet<RegistrationListener>();
	private final CopyOnWriteArraySet<ConnectionStateListener> connectionListeners = new CopyOnWriteArraySet<ConnectionStateListener>();
	private final SipFeatures features = new SipFeatures(this);
	private int registrationState;
	private int statusCode;
	private boolean registrationRequested;
	private boolean connected;
	private boolean appRunning;
	private SipAccount account;

	/** The app's own parts: its servers, contacts sync, avatars and attachments. */
	public abstract Object getServersManager();

	public abstract Object getUserManager();

	public abstract Object getFeatureManager();

	public abstract Object getAttachmentManager();

	/** A part that follows the registration from the manager's creation on. */
	protected final void addComponent(RegistrationListener component) {
		addListener(component);
	}

	public void addListener(RegistrationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(RegistrationListener listener) {
		listeners.remove(listener);
	}

	public void addListener(ConnectionStateListener listener) {
		if (listener != null) {
			connectionListeners.add(listener);
		}
	}

	public void removeListener(ConnectionStateListener listener) {
		connectionListeners.remove(listener);
	}

	public final synchronized boolean isRegistered() {
		return registrationState == 2;
	}

	public final synchronized boolean isRegistering() {
		return registrationState == 1;
	}

	public final synchronized int getRegistrationStatus() {
		return statusCode;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final SipAccount getAccount() {
		return account;
	}

	public final void setAppRunning(boolean running) {
		appRunning = running;
	}

	public final boolean isStartedFromPush() {
		return !appRunning;
	}

	public final boolean shouldRestoreTabs() {
		return appRunning;
	}

	public final boolean isStatusNotificationDisabled() {
		return !appRunning;
	}

	public VolumeController getVolumeController() {
		return getContactsManager();
	}

	public final SipFeatures getFeatures() {
		return features;
	}

	protected final synchronized void setRegistrationRequested(boolean requested) {
		registrationRequested = requested;
	}

	protected final void setRegistrationState(int state) {
		int old;
		synchronized (this) {
			old = registrationState;
			registrationState = state;
		}
		if (old == state) {
			return;
		}
		for (RegistrationListener listener : listeners) {
			if (state == 1) {
				listener.onRegistering();
			} else if (state == 0) {
				listener.onUnregistered();
			}
			listener.onRegistrationChanged();
		}
	}

	/** Starts a registration; the engine's answer comes through onRegistrationState. */
	public void register(SipAccount account) throws RegistrationException {
		if (account == null) {
			throw new RegistrationException("No account");
		}
		this.account = account;
		setRegistrationState(1);
	}

	public void unregister() throws RegistrationException {
		synchronized (this) {
			registrationRequested = false;
		}
		setRegistrationState(0);
	}

	/** The engine's registration answer: 200 registered, 0 none, below 0 in progress, else failed. */
	public final void onRegistrationState(int code, String[] info) {
		int last;
		synchronized (this) {
			last = statusCode;
			statusCode = code;
		}
		setRegistrationState(code == 200 ? 2 : code == 0 ? 0 : code < 0 ? 1 : -1);
		for (RegistrationListener listener : listeners) {
			listener.onStatusInfo(code, last, info);
		}
	}

	protected synchronized void resetState() {
		registrationState = 0;
		statusCode = 0;
		registrationRequested = false;
		connected = false;
	}

	protected void onOpen() {
		for (ConnectionStateListener listener : connectionListeners) {
			listener.onStart();
		}
	}

	protected final void onServiceStateChanged() {
		for (ConnectionStateListener listener : connectionListeners) {
			listener.onUpdate();
		}
	}

	/**
	 * The service is bound: the codecs go to the engine, the listeners learn that the manager is
	 * ready, and a registration asked for before the service was there is made now.
	 */
	public final void onConnected() {
		connected = true;
		getStatusManager().applySettings();
		for (RegistrationListener listener : listeners) {
			listener.onAccountChanged(this);
		}
		onServiceStateChanged();
		boolean retry;
		synchronized (this) {
			retry = registrationRequested && account != null && registrationState != 2;
		}
		if (retry) {
			try {
				register(account);
			} catch (RegistrationException e) {
				com.jalvatra.util.Logger.warn("AbstractSipManager: registration on connect failed: " + e);
			}
		}
	}

	public void close() {
		connected = false;
		setRegistrationState(0);
		onServiceStateChanged();
	}
}
