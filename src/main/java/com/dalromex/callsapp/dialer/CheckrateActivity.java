/*
 * Looks up the call rate for a prefix through the RateChecker from the app features and shows
 * destination, rate and duration in three text views. When no rate checker is available the
 * activity finishes before any layout is set. If the intent carries EXTRA_PREFIX, the input field
 * and check button are hidden and the lookup starts at once. Otherwise the button click listeners
 * start it. rateListener is added to the checker in onCreate and removed in onDestroy.
 */
package com.dalromex.callsapp.dialer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.features.checkrate.RateListener;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.widget.Button;
import com.jalvatra.util.Logger;

/**
 * To be minimalistic, only simple rate lookup is implemented.
 */
public class CheckrateActivity extends VippieActivity{
	
	EditText prefixField;
	String prefix;
	
	TextView destinationView;
	TextView rateView;
	TextView durationView;
	
	private RateChecker rateChecker;
	private Button checkButton;
	private Button cancelButton;
	
	private TextView titleView;

	private RateListener rateListener	= new CheckrateResultListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rateChecker = VippieApplication.getFeatures().getRateChecker();

		// Finishing here leaves rateChecker null, so onDestroy skips the listener removal.
		if (rateChecker == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.checkrate);
		
		// A null prefix means interactive mode; a non-null prefix triggers the automatic lookup
		// below.
		prefix = getIntent().getStringExtra("EXTRA_PREFIX");

		titleView = (TextView) findViewById(R.id.checkrate_title);
		titleView.setText(R.string.checkrate_title);

		prefixField = (EditText) findViewById(R.id.checkrate_prefix);
		// XXX prefix field validation!

		destinationView = (TextView) findViewById(R.id.checkrate_info_destination_value);
		rateView = (TextView) findViewById(R.id.checkrate_info_rate_value);
		durationView = (TextView) findViewById(R.id.checkrate_info_duration_value);

		checkButton = (Button) findViewById(R.id.checkrate_btn_checkrate);
		cancelButton = (Button) findViewById(R.id.checkrate_btn_cancel);

		checkButton.setOnClickListener(new CheckrateSubmitClickListener(this));
		cancelButton.setOnClickListener(new CheckrateCloseClickListener(this));
		
	    // The listener is registered before lookupRate runs, so a result from the automatic lookup
	    // can reach it.
	    rateChecker.addListener(rateListener);	
		
		if (prefix != null) {
			prefixField.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
			lookupRate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// rateChecker is null when onCreate finished early, and then there is nothing to remove.
		if (rateChecker != null) {
			rateChecker.removeListener(rateListener);
			rateChecker = null;
		}
	}
	
	Handler handler = new CheckrateMessageHandler(this);
	/**
	 * Clears the result views and requests the rate for the current prefix.
	 */
	protected final void lookupRate(){
		// A null or empty prefix does nothing: earlier results stay on screen and no request is
		// sent.
		if (prefix != null && prefix.length() != 0) {
			
			// The old results are cleared before the request, so stale values are not shown while
			// the new rate is pending.
			destinationView.setText(null);
			rateView.setText(null);			
			durationView.setText(null);

			try {
				SettingsHost settings = VippieApplication.getSettings();
				settings.getCountryCode();
				settings.getLanguage();
				rateChecker.checkRate(prefix);
			} catch (Exception e) {
				// Any exception from the settings lookup or checkRate is logged and swallowed,
				// which leaves the cleared result views empty.
				Logger.logException(e);
			}
		}
	}
}
