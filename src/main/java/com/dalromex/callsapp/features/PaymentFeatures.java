package com.dalromex.callsapp.features;

import android.content.Context;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsManager;

/**
 * What a payment brings about on the screen where it was made.
 */
public final class PaymentFeatures {

	private final Context context;

	PaymentFeatures(Context context) {
		this.context = context;
	}

	/**
	 * The first payment is marked done, so that it happens once, and the user is told of it.
	 */
	public final void onFirstPayment() {
		SettingsManager store = VippieApplication.getSettings().getSettingsStore();
		store.setBoolean("settings_key_first_payment", false);
		store.save();
		Toast.makeText(context, R.string.push_notyfication_payment, Toast.LENGTH_SHORT).show();
	}
}
