package com.jalvatra.sip;

/** A SIP account's manager: opens its service, registers the account and holds its managers. */
public interface Account {
	void open(boolean autoRegister) throws SipManagerException;

	void close();

	void register(SipAccount account) throws RegistrationException;

	void unregister() throws RegistrationException;

	boolean isAutoRegister();

	boolean isRegistered();

	boolean isRegistering();

	/** The registrar's last status code. */
	int getRegistrationStatus();

	/** Whether the SIP service is bound. */
	boolean isConnected();

	/** The account last given to register, or null. */
	SipAccount getAccount();

	void addListener(RegistrationListener listener);

	void removeListener(RegistrationListener listener);

	void addListener(ConnectionStateListener listener);

	void removeListener(ConnectionStateListener listener);

	/** Whether the app was opened by the user; false while it runs only for a push. */
	void setAppRunning(boolean running);

	boolean isStartedFromPush();

	boolean shouldRestoreTabs();

	boolean isStatusNotificationDisabled();

	CallsManager getCallsManager();

	StatusManager getStatusManager();

	ContactsManager getContactsManager();

	VolumeController getVolumeController();

	MessagesManager getMessagesManager();

	LinkManager getLinkManager();

	MwiManager getNotificationManager();

	PresenceManager getPresenceManager();

	SipFeatures getFeatures();
}
