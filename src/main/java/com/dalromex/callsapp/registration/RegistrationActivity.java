/*
 * Runs phone-number registration. onCreate picks a device id, preselects a country, prefills the
 * number from saved settings or the SIM, wires the view listeners and puts the ViewStateController
 * in state 1. A RegistrationHandler, built with a RegistrationCallbacks that holds this activity,
 * carries the requests. The static helpers take the activity as an argument and read or change its
 * package-visible fields. Country entries are matched through a "(+code)" part and an "[ISO]"
 * part, and number normalisation depends on the selected entry. An SMS activation receiver is
 * registered only between onResume and onPause.
 */
package com.dalromex.callsapp.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.activation.ActivationCodeFromSmsBroadcastReceiver;
import com.dalromex.callsapp.activation.SmsActivationCodes;
import com.dalromex.callsapp.settings.SettingsManager;
import com.dalromex.callsapp.widget.DefocusableEditText;
import com.jalvatra.util.Logger;

public class RegistrationActivity extends VippieActivity {
	
	
    private Button 						termsButton;
    private Button						privacyButton;
    private LinearLayout				viaLoginSection;
    private Spinner						countrySpinner;
	private CountrySpinnerAdapter		countryAdapter;
	/**
	 * Replaced by each startCountdown call and null until the first one, which cancelCountdown
	 * checks.
	 */
	private CodeCountdownTimer			countdownTimer;
	/**
	 * Set in onResume and cleared in onPause, so each registration is paired with one
	 * unregistration.
	 */
	private SmsReceivedReceiver			activationReceiver;
	/**
	 * Built during field initialisation with this activity; onResume uses it to look for an
	 * activation code already in the inbox.
	 */
	private SmsActivationCodes			smsCodeReader = new SmsActivationCodes(this);
	/**
	 * Points at this activity from onCreate on; the toast runnables use it as their Context.
	 */
	Context			context;
	String			deviceId;
	/**
	 * Index into countryAdapter that getCountryCallingCode reads; the lookups in onCreate fall
	 * back to 0, the first entry, when nothing matches.
	 */
	int				selectedCountryIndex = 0;
    RegistrationHandler			registrationController;
    ViewStateController			presenter			= new ViewStateController(this);
    /**
     * Only ever set, to true, by setCodeRequested.
     */
    boolean						codeRequested		= false;
    /**
     * Created during construction, which Android does on the main thread, so it posts to the main
     * looper.
     */
    Handler						handler				= new Handler();
    ImageButton 				registerButton;
    ImageButton 				sendCodeButton;
    ImageButton					editNumberButton;
    ImageView					logoView;
    LinearLayout				verificationCodeSection;
    LinearLayout				termsSection;
    LinearLayout				errorSection;
	TextView					neverGetLabel;
	TextView					countdownLabel;
	TextView					codeSentLabel;
    DefocusableEditText			phoneNumberInput;
    DefocusableEditText			verificationCodeInput;

    /**
     * Stores the credentials, clears the first-run flag, marks the account registered and sets the
     * display name to code plus number ("48" and "123456789" give "48123456789"). It saves once,
     * then opens Main and finishes this activity so Back does not return to registration.
     */
    static void completeRegistration(RegistrationActivity activity, String userName, String password, String countryCode, String number) {
        SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
        settings.getSetting("settings_key_user_name").setStringValue(userName);
        settings.getSetting("settings_key_password").setStringValue(password);
        settings.getSetting("settings_key_first_run").setBooleanValue(false);
        settings.getSetting("settings_key_registered").setBooleanValue(true);
        settings.getSetting("settings_key_country_code").setStringValue(countryCode);
        settings.getSetting("settings_key_display_name").setStringValue(countryCode + number);
        settings.save();
        activity.startActivity(new Intent(activity, Main.class));
        activity.finish();
    }

    static void setLogoVisible(RegistrationActivity activity, boolean visible) {
        // GONE rather than INVISIBLE also frees the logo's space in the layout.
        if (visible) {
            activity.logoView.setVisibility(View.VISIBLE);
        } else {
            activity.logoView.setVisibility(View.GONE);
        }
    }

    // --- accepts national numbers of 5 to 15 characters
    static boolean isNumberLengthValid(RegistrationActivity activity) {
        // The normalised number is measured, so separators and prefixes do not count: with code
        // "48", "0048 12 345" becomes "12345", length 5, valid.
        String number = activity.getNationalNumber();
        return number.length() >= 5 && number.length() <= 15;
    }

    /**
     * Skipped while the activity is finishing, since a dialog needs a live window. The message
     * puts "+" before code and number, as in "+48123456789". OK hands the separate number and code
     * to UpdateNumberDialogListener, and No goes to CancelAlertListener.
     */
    static void showSmsConfirmation(RegistrationActivity activity) {
        if (!activity.isFinishing()) {
            String number = activity.getNationalNumber();
            String countryCode = activity.getCountryCallingCode();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String message = String.format("%s +%s %s", activity.getText(R.string.registration_we_will_send_you_an_sms),
                    countryCode + number, activity.getText(R.string.registration_is_this_number_correct));
            builder.setTitle(R.string.app_name)
                   .setMessage(message)
                   .setPositiveButton(R.string.button_ok, new UpdateNumberDialogListener(activity, number, countryCode))
                   .setNegativeButton(R.string.button_no, new CancelAlertListener(activity));
            builder.create().show();
        }
    }

    /**
     * Asks before sending feedback, skipped while finishing; OK goes to ConfirmDialogListener and
     * Cancel to CancelDialogListener, both holding this activity.
     */
    static void showFeedbackDialog(RegistrationActivity activity) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.app_name)
                   .setMessage(activity.getText(R.string.registration_feedback_sending))
                   .setPositiveButton(R.string.button_ok, new ConfirmDialogListener(activity))
                   .setNegativeButton(R.string.button_cancel, new CancelDialogListener(activity));
            builder.create().show();
        }
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean setCodeRequested(RegistrationActivity activity) {
        activity.codeRequested = true;
        return true;
    }

    /**
     * Joins code and national number without "+" ("48" and "123456789" give "48123456789") and
     * starts a FeedbackSendThread with the controller, that number and the device id.
     */
    static void sendRegistrationRequest(RegistrationActivity activity) {
        String number = activity.getNationalNumber();
        String countryCode = activity.getCountryCallingCode();
        String deviceId = activity.deviceId;
        RegistrationHandler controller = activity.registrationController;
        String fullNumber = countryCode + number;
        new FeedbackSendThread(controller, fullNumber, deviceId).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.registration_activity_step1_new);
        
		final TelephonyManager phone = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId can return null; in that case Build.SERIAL is used from API 9 on, and
		// Build.ID below that.
		deviceId = phone.getDeviceId();
		
		if (deviceId == null) {
			// --- for Android 2.3+ use android serial number
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				deviceId = Build.SERIAL;
			} else {
				deviceId = Build.ID;
			}
		}
		Logger.info("ANdorid version: " + Build.VERSION.RELEASE + ", Device model: " + Build.MANUFACTURER + " " + Build.MODEL + ", device Id is: " + deviceId);

        RegistrationCallbacks registrationCallbacks = new RegistrationCallbacks(this);

        // The controller gets both this activity and a callbacks object wrapping it, and is
        // initialised with the device id here, before onResume first queries it.
        registrationController = new RegistrationHandler(this, registrationCallbacks);
        registrationController.initialize(deviceId);

		logoView = (ImageView)findViewById(R.id.registration_vippie_logo);
        
        phoneNumberInput			= (DefocusableEditText)findViewById(R.id.registration_phone_number_value);
        verificationCodeInput		= (DefocusableEditText)findViewById(R.id.verification_code_value);

        registerButton 				= (ImageButton)findViewById(R.id.registration_register_button);
        sendCodeButton  			= (ImageButton)findViewById(R.id.registration_send_code_button);
        editNumberButton			= (ImageButton)findViewById(R.id.registration_edit_number);
		
		termsButton					= (Button)findViewById(R.id.registration_terms);
        privacyButton				= (Button)findViewById(R.id.registration_privacy);
        countrySpinner				= (Spinner)findViewById(R.id.registration_country_spiner);

        verificationCodeSection		= (LinearLayout)findViewById(R.id.verification_code_section);
        termsSection				= (LinearLayout)findViewById(R.id.registration_terms_section);
        errorSection				= (LinearLayout)findViewById(R.id.registration_error);
        
		codeSentLabel				= (TextView)findViewById(R.id.registration_code_sent);
		neverGetLabel				= (TextView)findViewById(R.id.registration_never_get);
		countdownLabel				= (TextView)findViewById(R.id.registration_countdown);
        viaLoginSection				= (LinearLayout)findViewById(R.id.registration_via_login_section);
        // The login alternative is hidden on this screen.
        viaLoginSection.setVisibility(View.GONE);

        phoneNumberInput.setOnFocusChangeListener(new DelayedFocusListener(this));
        verificationCodeInput.setOnFocusChangeListener(new InputFocusListener(this));
        
		// The adapter is set before the country lookups below, which read the entries through it.
		countryAdapter = new CountrySpinnerAdapter(this);
		countrySpinner.setAdapter(countryAdapter);

        TelephonyManager tm	= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // --- trying to set country spinner according network and phone number
        String countryCode = VippieApplication.getSettings().getRegistrationCountry();
        Logger.info("Recieved countryCode: " + countryCode);
		
        // A saved calling code takes priority; otherwise the network ISO is used. Both lookups
        // return 0, the first entry, when nothing matches.
        if (!"".equals(countryCode)) {
            selectedCountryIndex = findCountryIndexByCode(countryCode);
        }
		else {
			String countryIso	= tm.getNetworkCountryIso();
            Logger.info("Recieved countryIso: " + countryIso);
            selectedCountryIndex = findCountryIndexByIso(countryIso);
		}

        countrySpinner.setSelection(selectedCountryIndex);
		
		String phoneNumber = VippieApplication.getSettings().getRegistrationUsername();
		// With no saved username, the SIM line number is used: "+48123456789" with SIM country
		// "pl" loses the "+", then the leading "48" of the matching entry, leaving "123456789". If
		// no entry matches the ISO, the code is empty and the number is kept whole. A null line
		// number or an empty SIM ISO leaves the field empty.
		if ("".equals(phoneNumber)) {
			final TelephonyManager phone2 = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String numberWithCountryCode = phone2.getLine1Number();
			String countryIso = phone2.getSimCountryIso();
			String countryCodeByIso = getCountryCodeByIso(countryIso);
			Logger.debug("Obtained phone number is: " + numberWithCountryCode);
			
			if (numberWithCountryCode != null && !"".equals(countryIso)) {
				numberWithCountryCode = numberWithCountryCode.replace("+", "");
				
				if (numberWithCountryCode.startsWith(countryCodeByIso)) {
					numberWithCountryCode = numberWithCountryCode.replaceFirst(countryCodeByIso, "");
				}
				phoneNumber = numberWithCountryCode;
				Logger.info("RegistrationActivity setting number as: " + phoneNumber);
			} else {
				phoneNumber = "";
			}
		}
		
		phoneNumberInput.setText(phoneNumber);

        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		termsButton.setOnClickListener(new EulaClickListener(this));
		privacyButton.setOnClickListener(new PrivacyClickListener(this));
        registerButton.setOnClickListener(new HideKeyboardClickListener(this));
        sendCodeButton.setOnClickListener(new VerificationCodeSubmitListener(this));
        neverGetLabel.setOnClickListener(new RegisterClickListener(this));
        // Once the number is locked, its edit button opens the number for a new entry (state 1).
        editNumberButton.setOnClickListener(v -> presenter.applyState(1));
        


        // Enabled before the first state is applied; onResume enables it again and onPause
        // disables it.
        presenter.enable();
        presenter.applyState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.enable();

        // The inbox is searched only when the controller reports a request as sent for the current
        // input; a code that is found fills the field and is confirmed with a short toast.
        if (registrationController.isStateSent(getPhoneNumberInput())) {
            String activationCode = smsCodeReader.readCodeFromInbox();

            if (activationCode != null) {
                verificationCodeInput.setText(activationCode);
			    Toast.makeText(this, getResources().getText(R.string.account_activation_sms_obtained), Toast.LENGTH_SHORT).show();
            }
		}
        
		// --- register receiver for handle sms data
		try {
			// Listens for the activation action. From API 33 the receiver is registered as not
			// exported, so only this app's broadcasts and system broadcasts reach it.
			IntentFilter filter = new IntentFilter(ActivationCodeFromSmsBroadcastReceiver.activationAction);
			activationReceiver = new SmsReceivedReceiver(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(activationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(activationReceiver, filter);
			}
		} catch (Exception e) {
			// A registration failure is only logged, and the screen stays usable without the
			// receiver.
			Logger.warn("HFProxyActivationCodeInputActivity: Error registering ActivationCode request receiver");
		}
    }

    @Override
    protected void onPause() {
        super.onPause();

		// --- unregister receiver
		try {
			// This also fails when onResume could not register the receiver; the exception is
			// logged.
			unregisterReceiver(activationReceiver);
			activationReceiver = null;
		} catch (Exception e) {
			Logger.warn("HFProxyActivationCodeInputActivity: Error unregistering ActivationCode request receiver");
		}

        presenter.disable();
        // The controller's saveAndReset runs on every pause, after the receiver is gone and the
        // presenter is disabled.
        registrationController.saveAndReset();
    }

    protected final void showWrongNumberLength() {
        Toast.makeText(context, getString(R.string.registration_wrong_number_length), Toast.LENGTH_LONG).show();
    }

    private String getPhoneNumberInput() {
        return phoneNumberInput.getText().toString();
    }

	/**
	 * Returns the text between "(+" and the next ")" in the selected entry, so "X (+48) [PL]"
	 * yields "48". An entry with no ")" after that point makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	final String getCountryCallingCode() {
		String phoneCode = countryAdapter.getItem(selectedCountryIndex).toString();
		final String  start = "(+";
		final String end = ")";
		
		int startIndex = phoneCode.indexOf(start) + start.length();
		int endIndex = phoneCode.indexOf(end, startIndex);
		
		phoneCode = phoneCode.substring(startIndex, endIndex);
		return phoneCode;
	}

    /**
     * Reduces the typed number to digits without the country code. With code "48", "0048
     * 123-456-789" becomes "0048123456789", loses "00" to give "48123456789", then loses "48" to
     * give "123456789". "011" is dropped the same way. A single leading "0" is first replaced by
     * the code, so "0123456789" becomes "48123456789" and then "123456789".
     */
    final String getNationalNumber() {
		String countryCode	= getCountryCallingCode();
        String number		= getPhoneNumberInput().replaceAll("\\D", "");

        if (number.startsWith("+")) {
            number = number.substring(1);
        }
		else if (number.startsWith("00")) {
            number = number.substring(2);
        }
		else if (number.startsWith("011")) {
            number = number.substring(3);
        }
		else if (number.startsWith("0")) {
            number = getCountryCallingCode() + number.substring(1);
        }

		// The code is removed only from the start, and never for code "7", so with "7" the number
		// "79161234567" is kept whole.
		if (number.startsWith(countryCode) && !countryCode.equals("7")) {
            number = number.replaceFirst(countryCode, "");
        }
		
        return number;
    }

	/**
	 * Only the input is upper-cased: "pl" is matched as "[PL]". An empty ISO or no match gives 0.
	 */
	private int findCountryIndexByIso(String countryIso) {
		if (!countryIso.equals("")) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase() + "]")) {
					return i;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Matches "(+" + code + ")" as a whole, so "4" does not match "(+48)". An empty code or no
	 * match gives 0.
	 */
	private int findCountryIndexByCode(String countryCode) {
		if (!countryCode.equals("")) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).toString().contains("(+" + countryCode + ")")) {
					return i;
				}
			}
		}
		
		return 0;
	}
	
	
	/**
	 * Uses the same "[ISO]" match as findCountryIndexByIso but returns the entry's calling code,
	 * or "" when the ISO is empty or unmatched.
	 */
	private String getCountryCodeByIso(String countryIso) {
		if (!countryIso.equals("")) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase() + "]")) {
					return extractCountryCode(countryAdapter.getItem(i).toString());
				}
			}
		}
		return "";
	}

	/**
	 * Unlike getCountryCallingCode, this uses the first ")" anywhere in the entry and returns ""
	 * rather than throwing when that ")" does not lie after "(+". Any exception is logged.
	 */
	private static String extractCountryCode(String country) {
		String result = "";
		try {
			String startDelimiter = "(+";
			String endDelimiter = ")";

			int startIndex = country.indexOf(startDelimiter) + startDelimiter.length();
			int endIndex = country.indexOf(endDelimiter);

			if (startIndex >= 0 && endIndex > startIndex) {
				result = country.substring(startIndex, endIndex);
			}
		} catch (Exception e) {
			Logger.error("Error getting country code from iso", e);
		}

		return result;
	}

    /**
     * Skipped while the activity is finishing; OK goes to ResendCodeListener and Cancel to
     * CancelDialogListener2.
     */
    protected final void showCallConfirmation() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name)
                   .setMessage(getText(R.string.registration_we_will_call_you))
                   .setPositiveButton(R.string.button_ok, new ResendCodeListener(this))
                   .setNegativeButton(R.string.button_cancel, new CancelDialogListener2(this));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Each call builds a new timer and replaces the reference, so cancelCountdown only reaches the
     * most recent one.
     */
    protected final void startCountdown() {
        countdownTimer = new CodeCountdownTimer(this);
        countdownTimer.start();
    }

    /**
     * Does nothing before the first startCountdown. Otherwise it stops the timer and moves the
     * presenter to state 3 through the timer's activity reference; failures are logged, not
     * thrown.
     */
    protected final void cancelCountdown() {
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
				countdownTimer.activity.presenter.applyState(3);
            } catch (Exception e) {
                Logger.warn("RegistrationActivityStepTwo error finish counter: " + e);
            }
        }
    }

}
