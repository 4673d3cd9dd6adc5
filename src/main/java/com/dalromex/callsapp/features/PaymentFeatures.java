package com.dalromex.callsapp.features;

import android.content.Context;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsManager;

/**
 * What a payment brings about for the screen where it was made.
 */
public final class PaymentFeatures {

	PaymentFeatures(Context context) {
		super();
	}

	/**
	 * The first payment is marked done, so that what follows it happens once.
	 */
	public final void onFirstPayment() {
		SettingsManager store = VippieApplication.getSettings().getSettingsStore();
		store.setBoolean("settings_key_first_payment", false);
		store.save();
	}
}
