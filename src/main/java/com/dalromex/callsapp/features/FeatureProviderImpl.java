package com.dalromex.callsapp.features;

import android.content.Context;

import com.dalromex.callsapp.features.balance.BalanceManager;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.payment.PurchaseManager;
import com.dalromex.callsapp.payment.google.GooglePaymentProvider;

/**
 * One balance manager, rate checker and activation manager for the whole app; payments go through
 * Google Play.
 */
public final class FeatureProviderImpl implements FeatureProvider {

	private static FeatureProviderImpl instance;

	private final BalanceManager balanceManager = new BalanceManager();
	private final RateChecker rateChecker = new RateChecker();
	private final ActivationManager activationManager = new ActivationManager();

	public static synchronized FeatureProviderImpl getInstance() {
		if (instance == null) {
			instance = new FeatureProviderImpl();
		}
		return instance;
	}

	@Override
	public final BalanceManager getBalanceManager() {
		return balanceManager;
	}

	@Override
	public final RateChecker getRateChecker() {
		return rateChecker;
	}

	@Override
	public final ActivationManager getActivationManager() {
		return activationManager;
	}

	/**
	 * A new billing connection for the screen; the screen releases it.
	 */
	@Override
	public final PurchaseManager getPaymentService(Context context) {
		return new GooglePaymentProvider(context);
	}

	@Override
	public final PaymentFeatures forContext(Context context) {
		return new PaymentFeatures(context);
	}
}
