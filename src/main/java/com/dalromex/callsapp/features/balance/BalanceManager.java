package com.dalromex.callsapp.features.balance;

import android.os.Handler;
import android.os.Looper;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.profile.ProfileService;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The account balance. A refresh asks the balance service (settings_key_balance_url) off the main
 * thread; its answer {"b":"12.50"} becomes the balance and is told to the listeners on the main
 * thread. An answer without a number keeps the last balance.
 */
public final class BalanceManager {

	private final Set listeners = new CopyOnWriteArraySet();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private volatile String balance;

	public final void addBalanceListener(BalanceListener listener) {
		listeners.add(listener);
	}

	public final void removeBalanceListener(BalanceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The last balance answered, or null before the first answer.
	 */
	public final String getBalance() {
		return balance;
	}

	public final void notifyEvent(BalanceEvent event) {
		if (event == BalanceEvent.REFRESH) {
			executor.execute(new BalanceRequest(this));
		}
	}

	final void refresh() {
		String url = VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_balance_url").getStringValue();
		String value = readBalance(new HttpFormPoster().post(ProfileService.credentials(), url, null));
		if (value == null) {
			Logger.warn("BalanceManager: no balance in the answer");
			return;
		}
		balance = value;
		handler.post(new BalanceDelivery(this, value));
	}

	final void deliver(String value) {
		for (Object listener : listeners) {
			((BalanceListener) listener).onBalanceChanged(value);
		}
	}

	static String readBalance(String answer) {
		try {
			String value = new JSONObject(answer).getString("b").trim();
			Double.parseDouble(value);
			return value;
		} catch (Exception e) {
			return null;
		}
	}
}
