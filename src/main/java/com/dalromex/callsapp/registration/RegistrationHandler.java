/*
 * Drives phone-number registration. startRegistration reads the last server code stored under
 * country code plus number, and either acts on it or starts RegistrationStepOneThread. Worker
 * threads report through the listener and store codes with saveState. scheduleRetry posts delayed
 * StateCheckCallback messages to the internal handler for polling. initialize must run before any
 * method that touches preferences, since it creates prefs and prefsEditor.
 */
package com.dalromex.callsapp.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

/**
 * RegistrationHandler runs the registration requests, keeps the last server state of each number in shared
 * preferences and polls the server for the verification state, reporting the results to its RegistrationListener.
 */
public final class RegistrationHandler {
	private static final String SHARED_PREFS = "registration_prefs_vippie";
	private String phoneNumber;
	private String countryCode;
	private String verificationCode;
	String udid;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private static final int RETRY_DELAY = 1000;
	private int retryDelay = RETRY_DELAY;
	private int elapsedTime = 0;
	private static final int MSG_CHECK_STATE = 1;
	/**
	 * Created while the constructor runs, so poll messages, and the network checks they trigger,
	 * run on the Looper of the thread that built this object.
	 */
	private Handler handler = new RegistrationMessageHandler(this);

	RegistrationListener listener;

	/**
	 * Drops pending poll messages and restarts the back-off at 1000 ms with no elapsed time, so an
	 * earlier number's queued checks don't run alongside a new registration.
	 */
	private void resetRetry() {
		this.handler.removeMessages(1);
		this.elapsedTime = 0;
		this.retryDelay = 1000;
	}

	public RegistrationHandler(Context context) {
		this.context = context;
		this.listener = new NoOpRegistrationListener(this);
	}

	public RegistrationHandler(Context context, RegistrationListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void initialize(String udid) {
		this.prefs = this.context.getSharedPreferences(SHARED_PREFS, 0);
		this.prefsEditor = this.prefs.edit();
		this.udid = udid;
	}

	public final void saveAndReset() {
		this.prefsEditor.commit();
		this.resetRetry();
	}

	/**
	 * Clears every key in this preferences file, forgetting the saved codes for all numbers, and
	 * returns whether the commit succeeded.
	 */
	public final Boolean clearSavedState() {
		this.prefsEditor.clear();
		return this.prefsEditor.commit();
	}

	private String getSavedValue(String key) {
		// "-1" marks a number with no saved code.
		return this.prefs.getString(key, "-1");
	}

	public final boolean isStateSent(String saveKey) {
		return 201 == Integer.parseInt(getSavedValue(saveKey));
	}

	public final void startRegistration(String phoneNumber, String countryCode, String verificationCode, boolean editPhoneNumber) {
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verificationCode = verificationCode;
		resetRetry();
		// Example: country code "12" and number "345" give key "12345". With nothing saved, step
		// one starts. With verification code "-2", resolveSavedState decides; otherwise
		// restoreSavedState decides.
		String key = countryCode + phoneNumber;
		String savedValue = this.getSavedValue(key);
		Boolean startCallback = false;
		if ("-1".equals(savedValue)) {
			startCallback = true;
			this.retryDelay = RETRY_DELAY;
		} else if (verificationCode.equals("-2")) {
			startCallback = this.resolveSavedState(savedValue);
		} else
			startCallback = restoreSavedState(savedValue);

		if (startCallback.booleanValue())
			new RegistrationStepOneThread(this, countryCode, phoneNumber, verificationCode, editPhoneNumber).start();
	}

	/**
	 * A saved 421 stops with no callback, and 202 reports onRegistrationDone and stops. Any other
	 * value, including an unparsable one read as 0, starts step one.
	 */
	private Boolean resolveSavedState(String saved) {
		Boolean startCallback = true;
		int state = 0;
		try {
			state = Integer.valueOf(saved).intValue();
		} catch (Exception e) {
			Logger.warn("RegistrationHandler: error parsing saved state (int convertison error): " + saved);
		}

		switch (state) {
		case 421:
			startCallback = false;
			break;
		case 202:
			this.listener.onRegistrationDone();
			startCallback = false;
			break;
		default:
			Logger.warn("RegistrationHandler: starting callback, last state was: " + saved);
			startCallback = true;
			break;
		}

		return startCallback;
	}

	/**
	 * Saved 422, 414 and 421 go to notifyRetryLater, notifyNumberBlocked and notifyNumberInUse and
	 * stop. 201 reports onCodeTimeout and resumes polling, returning scheduleRetry's false. Any
	 * other value, such as 1100 or an unparsable one read as 0, starts step one.
	 */
	private boolean restoreSavedState(String saved) {
		int savedState = 0;
		boolean startCallback = true;
		try {
			savedState = Integer.parseInt(saved);
			Logger.debug("RegistrationActivity: on saved state " + savedState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (savedState) {
		default:
			break;
		case 422:
			this.notifyRetryLater();
			startCallback = false;
			break;
		case 414:
			this.notifyNumberBlocked();
			startCallback = false;
			break;
		case 421:
			this.notifyNumberInUse();
			startCallback = false;
			break;
		case 201:
			this.listener.onCodeTimeout();
			startCallback = scheduleRetry();
			break;
		}
		return startCallback;
	}

	/**
	 * The delay steps from 1000 to 2000, then 5000, then stays at 10000 ms. From a reset, delays
	 * of 2000, 5000 and twelve of 10000 bring elapsed time to 127000, after which nothing more is
	 * posted: fourteen checks in all. Returns false in every case.
	 */
	final boolean scheduleRetry() {
		// polling stops once the scheduled delays add up to more than two minutes
		if (elapsedTime <= 120000) {
			int delay = 0;
			String countryCode = this.countryCode;
			String phoneNumber = this.phoneNumber;
			String verificationCode = this.verificationCode;

			StateCheckCallback callback = new StateCheckCallback(this, countryCode, phoneNumber, verificationCode);
			switch (retryDelay) {
			case 1000:
				retryDelay = 2000;
				delay = retryDelay;
				break;
			case 2000:
				retryDelay = 5000;
				delay = retryDelay;
				break;
			case 5000:
				retryDelay = 10000;
				delay = retryDelay;
				break;
			default:
				delay = retryDelay;
				break;
			}

			Message msg = this.handler.obtainMessage(MSG_CHECK_STATE, callback);
			elapsedTime = elapsedTime + delay;
			this.handler.sendMessageDelayed(msg, delay);
		}
		return false;
	}

	final void notifyRetryLater() {
		listener.onRegistrationFailed();
	}

	final void notifyNumberBlocked() {
		listener.onVerifyStarted();
	}

	final void notifyNumberInUse() {
		listener.onCallbackRequested();
	}

	/**
	 * Commits at once, so a code stored by a worker thread is persisted before the next
	 * startRegistration reads it.
	 */
	final void saveState(String saveKey, String c) {
		this.prefsEditor.putString(saveKey, c);
		this.prefsEditor.commit();
	}
}
