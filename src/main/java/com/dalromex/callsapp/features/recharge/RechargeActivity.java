/*
 * Recharge screen that shows the user's balance and the amounts that can be bought. onCreate shows
 * the balance, then stops behind an alert if the app is not registered or billing is unsupported.
 * Otherwise it starts the purchase manager, whose onFinished callback loads the amounts through
 * AmountRequest. The balance, purchase and rates listeners are kept in fields and attached or
 * detached in the lifecycle methods.
 */
package com.dalromex.callsapp.features.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.FeatureProviderImpl;
import com.dalromex.callsapp.features.balance.BalanceListener;
import com.dalromex.callsapp.features.balance.BalanceManager;
import com.dalromex.callsapp.features.rates.RateListAdapter;
import com.dalromex.callsapp.features.rates.RatesListener;
import com.dalromex.callsapp.features.rates.RatesLoader;
import com.dalromex.callsapp.payment.PurchaseManager;
import com.dalromex.callsapp.payment.PurchaseSource;
import com.dalromex.callsapp.widget.LinearListView;
import com.jalvatra.util.Logger;

import java.text.DecimalFormat;

public class RechargeActivity extends VippieActivity {

	
	private static final DecimalFormat integerFormat = new DecimalFormat("0");
	/**
	 * Package-visible so AmountAdapter can format whole-dollar amounts the same way.
	 */
	static final DecimalFormat dollarFormat = new DecimalFormat("$0");
	private static final DecimalFormat currencyFormat = new DecimalFormat("$0.00");
	
	LinearListView amountList;
	ScrollView scrollView;
	
	private TextView balanceView;

	
	private BalanceManager balanceService;

	PurchaseManager purchaseManager;

	private String paymentSource;
	
	private RatesLoader ratesLoader;

	TextView callRatesList;
	TextView smsRatesList;

	RateListAdapter callRatesAdapter;
    RateListAdapter smsRatesAdapter;
    
	private int selectedIndex = 0;
	private String selectedCountryCode = "";
	
	private boolean initialized = true;
	
	/**
	 * Built on the UI thread with the activity, so runnables posted from the fetch thread run on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recharge_list);
		scrollView = (ScrollView) findViewById(R.id.recharge_scrollview);
		amountList = (LinearListView) findViewById(R.id.recharge_list);

		paymentSource = "Google Play";
		
		findViewById(R.id.recharge_desc);

		
		balanceView = (TextView) findViewById(R.id.recharge_balance);

		
		this.balanceService = VippieApplication.getFeatures().getBalanceManager();
		String balance = null;
		// The balance manager may be absent; then balance stays null and the balance view is left
		// unset.
		if (this.balanceService != null) {
			this.balanceService.addBalanceListener(this.balanceListener);
			balance = balanceService.getBalance();
		}
		if (balance != null) {
			updateBalance(balance);
		}

		// Without registration, dialog 3 is shown and the rest of setup is skipped, leaving
		// purchaseManager and ratesLoader null; the lifecycle methods check for null for this
		// reason.
		if (!VippieApplication.getSipManager().isRegistered()) {
			showDialog(3);
			return;
		}
		
		this.purchaseManager = FeatureProviderImpl.getInstance().getPaymentService(this);
		// The listener is set before startPurchase so any callback it triggers, such as
		// onFinished, has a receiver.
		this.purchaseManager.setListener(this.purchaseListener);
		this.purchaseManager.startPurchase(PurchaseSource.RECHARGE);
	
		if (!purchaseManager.isBillingSupported()) {
			// Dialog 1 is shown and setup stops, so ratesLoader stays null in this case too.
			showDialog(1);
			return;
		}
		RatesListener ratesListener = new RechargeRatesListener(this);
		ratesLoader = new RatesLoader(this);
		ratesLoader.setListener(ratesListener);
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-attaches the purchase listener that onStop clears, so purchase callbacks reach the
		// activity only while it is started.
		if (this.purchaseManager != null) {
			this.purchaseManager.setListener(this.purchaseListener);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (this.purchaseManager != null) {
			this.purchaseManager.clearListener();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.balanceService != null) {
			// Unregistering stops the balance manager from keeping and calling into a destroyed
			// activity.
			this.balanceService.removeBalanceListener(this.balanceListener);
			this.balanceService = null;
		}
		if (this.purchaseManager != null) {
			this.purchaseManager.release();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;		
		switch (id) {
			case 1: {
				dialog = createAlertDialog(getString(R.string.billing_cannot_connect_title, this.paymentSource), getString(R.string.billing_cannot_connect_message, this.paymentSource));
				break;
			}
			case 2: {
				dialog = createAlertDialog(getString(R.string.billing_not_supported_title), getString(R.string.billing_not_supported_message));
				break;
			}
			
			case 3: {
				dialog = createAlertDialog(getString(R.string.billing_not_supported_title), getString(R.string.regstate_default_error));
				break;
			}
			
		}
		return dialog;
	}
	
	private Dialog createAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null) {
			builder.setTitle(title);
		}
		// Every alert is non-cancelable and its only button finishes the activity, so the user
		// cannot stay on the screen after an error.
		builder.setIcon(android.R.drawable.stat_sys_warning).setMessage(message).setCancelable(false)
			.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
		return builder.create();	
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so both listeners exist when
	 * onCreate registers them.
	 */
	private RechargePurchaseListener purchaseListener = new RechargePurchaseListener(this);
	
	private BalanceListener balanceListener = new RechargeBalanceListener(this);
	
	/**
	 * Bad input is logged and shown as $0.00; "3" shows "$3.00".
	 */
	final void updateBalance(String balance) {
		double value = 0;
		try {
			value = Double.parseDouble(balance);
		} catch (NumberFormatException e) {
			Logger.debug("Cannot parse balance:" + balance);
		}
		this.balanceView.setText(currencyFormat.format(value));
	}
}
