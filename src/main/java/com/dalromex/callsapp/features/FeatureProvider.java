package com.dalromex.callsapp.features;

import android.content.Context;

import com.dalromex.callsapp.features.balance.BalanceManager;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.payment.PurchaseManager;

/**
 * The features that the app offers beside calls and chat.
 */
public interface FeatureProvider {

	public BalanceManager getBalanceManager();

	public RateChecker getRateChecker();

	public ActivationManager getActivationManager();

	public PurchaseManager getPaymentService(Context context);

	public PaymentFeatures forContext(Context context);

}
