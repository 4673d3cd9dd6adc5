/*
 * Screen where the user picks a country and sees its call and SMS rates in two lists. onCreate
 * wires the spinner to CountrySelectionListener and builds a RatesLoader whose listener, a
 * RatesDispatcher, posts results back through this activity's handler. Those helper classes read
 * and write the package-visible fields directly; selection state lives in selectedIndex,
 * selectedCountryCode and ignoreSelection.
 */
package com.dalromex.callsapp.features.rates;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.features.balance.BalanceListener;
import com.dalromex.callsapp.features.recharge.RechargeSpinnerAdapter;
import com.dalromex.callsapp.widget.LinearListView;

import java.text.DecimalFormat;

public class RatesActivity extends VippieActivity {

	
	private static final DecimalFormat integerFormat = new DecimalFormat("0");
	private static final DecimalFormat dollarFormat = new DecimalFormat("$0");
	static final DecimalFormat currencyFormat = new DecimalFormat("$0.00");
	
	private LinearListView rechargeList;

	TextView balanceView;
	
	private Spinner countrySpinner;
    RechargeSpinnerAdapter countryAdapter;

    RateListAdapter callRatesAdapter;
    RateListAdapter smsRatesAdapter;
	
	
	private String paymentSource;
	
	private LinearListView callRatesList;
	private LinearListView smsRatesList;

	private TextView callRatesTitle;
	private TextView smsRatesTitle;
	
	ScrollView scrollView;
	
	RatesLoader ratesLoader;
	
	int selectedIndex = 0;
	String selectedCountryCode = "";
	
	/**
	 * Starts true so the selection event raised when the spinner first gets its adapter does not
	 * trigger a fetch; the listener flips it to false on that event.
	 */
	boolean ignoreSelection = true;
	
	/**
	 * Built during construction on the UI thread, so everything posted to it runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rates_list);
		scrollView = (ScrollView) findViewById(R.id.recharge_scrollview);
		rechargeList = (LinearListView) findViewById(R.id.recharge_list);
		

		paymentSource = "Google Play";
		
		TextView description = (TextView) findViewById(R.id.recharge_desc);
		// The description string is formatted with the payment source name set just above.
		description.setText(getString(R.string.recharge_description, paymentSource));

		callRatesTitle = (TextView) findViewById(R.id.rates_call_rates);
		smsRatesTitle = (TextView) findViewById(R.id.rates_sms_rates);
		
		countrySpinner = (Spinner) findViewById(R.id.rates_country_spiner);

		callRatesList = (LinearListView) findViewById(R.id.rates_cr);
		smsRatesList = (LinearListView) findViewById(R.id.rates_sr);
		
		
        countryAdapter = new RechargeSpinnerAdapter(this);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
		
		callRatesAdapter = new RateListAdapter(this);
		callRatesList.setAdapter(callRatesAdapter);
		
		smsRatesAdapter = new RateListAdapter(this);
		smsRatesList.setAdapter(smsRatesAdapter);

		// Runs before any rates arrive; both adapters still have no list and report empty, so both
		// titles start hidden.
		updateTitleVisibility();
		
		// The listener must be set before any selection starts a fetch, because the fetch thread
		// calls loader.listener without a null check.
		RatesListener ratesListener = new RatesDispatcher(this);
		ratesLoader = new RatesLoader(this);
		ratesLoader.setListener(ratesListener);
	}
		
	/**
	 * Shows each section title only while its adapter has rows; RatesDelivery calls this again
	 * after each new result.
	 */
	final void updateTitleVisibility() {
		if (callRatesAdapter.isEmpty()) {
			callRatesTitle.setVisibility(View.GONE);
		}
		else {
			callRatesTitle.setVisibility(View.VISIBLE);
		}
		if (smsRatesAdapter.isEmpty()) {
			smsRatesTitle.setVisibility(View.GONE);
		}
		else {
			smsRatesTitle.setVisibility(View.VISIBLE);
		}
	}
	
	
	private BalanceListener balanceListener = new RatesBalanceListener(this);

}
