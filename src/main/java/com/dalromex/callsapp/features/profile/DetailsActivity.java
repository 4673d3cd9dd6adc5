/*
 * Edits the personal part of a UserProfile passed in through the "extraUserProfile" intent extra
 * and returns the edited object as the activity result. onCreate fills the fields, the spinner and
 * the labels from the profile. The static helpers take the activity as an argument, show the
 * gender and birthday popups and update the birth date. finish copies the field values back before
 * returning the profile, storing empty values as the string "NULL" and treating a birth date of
 * 1900-01-01 as unset.
 */
package com.dalromex.callsapp.features.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.features.recharge.RechargeSpinnerAdapter;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.jalvatra.util.Logger;

import java.text.ParseException;
import java.util.Date;

public class DetailsActivity extends VippieActivity {

	private EditText firstNameField;
	private EditText lastNameField;
	private LinearLayout sexLayout;
	private TextView sexText;
	private TextView birthdayText;
	private EditText cityField;
	private Spinner countrySpinner;
	
	private RechargeSpinnerAdapter countryAdapter;
	PopupWindow sexPopup;
	PopupWindow birthdayPopup;
	
	Context context;
	
	/**
	 * Position in countryAdapter of the selected country; set in onCreate from the profile or SIM
	 * country, read by finish, with 0 (the first item) as the fallback.
	 */
	int countryIndex = 0;
	
	UserProfile profile;

	/**
	 * Closes the soft keyboard for the focused view; with nothing focused getCurrentFocus returns
	 * null and the resulting exception is logged instead of thrown.
	 */
	static void hideKeyboard(DetailsActivity activity) {
		try {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager != null) {
				manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			Logger.info("Problem hiding keyboard, will not hide", e);
		}
	}

	/**
	 * Builds a new gender popup on each call and stores it in sexPopup so finish and onBackPressed
	 * can dismiss it; the three buttons get listeners for female, male and unset.
	 */
	static void showSexPopup(DetailsActivity activity, View anchor) {
		View popupView = ((LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.sex_choose, null);
		activity.sexPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.sexPopup.setTouchable(true);
		activity.sexPopup.setOutsideTouchable(true);
		activity.sexPopup.setFocusable(true);
		// An empty background drawable is set because PopupWindow relies on a background to
		// dismiss on outside touches on older Android versions.
		activity.sexPopup.setBackgroundDrawable(new BitmapDrawable());
		ImageButton femaleButton = (ImageButton) popupView.findViewById(R.id.profile_sex_w);
		ImageButton maleButton = (ImageButton) popupView.findViewById(R.id.profile_sex_m);
		ImageButton unsetButton = (ImageButton) popupView.findViewById(R.id.profile_sex_u);
		femaleButton.setOnClickListener(new SexFemaleClickListener(activity));
		maleButton.setOnClickListener(new SexMaleClickListener(activity));
		unsetButton.setOnClickListener(new SexUnsetClickListener(activity));
		activity.sexPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Stores text in the format UserProfile.parseDate accepts as the birth date; unparseable text
	 * leaves the profile's date unchanged and only prints the stack trace.
	 */
	static void setBirthDate(DetailsActivity activity, String dateText) {
		try {
			Date date = UserProfile.parseDate(dateText);
			activity.profile.setBirthDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same popup setup as showSexPopup, here holding a DatePicker preset from the profile's birth
	 * date, which must be non-null at this point.
	 */
	static void showDatePopup(DetailsActivity activity, View anchor) {
		View popupView = ((LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.details_date_picker, null);
		activity.birthdayPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.birthdayPopup.setTouchable(true);
		activity.birthdayPopup.setOutsideTouchable(true);
		activity.birthdayPopup.setFocusable(true);
		activity.birthdayPopup.setBackgroundDrawable(new BitmapDrawable());
		ImageButton acceptButton = (ImageButton) popupView.findViewById(R.id.details_accept);
		ImageButton deleteButton = (ImageButton) popupView.findViewById(R.id.details_delete);
		DatePicker picker = (DatePicker) popupView.findViewById(R.id.details_date);
		Date date = activity.profile.getBirthDate();
		// Date.getYear counts from 1900 while DatePicker wants the full year, so 85 becomes 1985;
		// getMonth is already zero-based as DatePicker expects.
		picker.updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
		acceptButton.setOnClickListener(new DateAcceptClickListener(activity, picker));
		deleteButton.setOnClickListener(new DateDeleteClickListener(activity));
		activity.birthdayPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);
		
		context = this;
		
		firstNameField = (EditText) findViewById(R.id.profile_first_name_val);
		lastNameField = (EditText) findViewById(R.id.profile_last_name_val);
		sexLayout = (LinearLayout) findViewById(R.id.profile_sex_section);
		sexText = (TextView) findViewById(R.id.profile_sex_val);
		birthdayText = (TextView) findViewById(R.id.profile_birthday_val);
		countrySpinner = (Spinner) findViewById(R.id.details_country_spiner);
		
		cityField = (EditText) findViewById(R.id.profile_city_val);
		
		// Without this extra the else branch hides the spinner and shows a toast, and finish later
		// returns RESULT_CANCELED.
		profile = getIntent().getParcelableExtra("extraUserProfile");
		
		if (profile != null) {

			countryAdapter = new RechargeSpinnerAdapter(this);
			countrySpinner.setAdapter(countryAdapter);
			
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			
			String countryIso = profile.getCountry();
			
			Logger.debug("Recieved countryIso: " + countryIso);
			// An empty stored country falls back to the SIM's country code, upper-cased to match
			// the bracketed codes in the spinner items.
			if ("".equals(countryIso)) {
				countryIso = manager.getSimCountryIso().toUpperCase();
			}
			countryIndex = findCountryPosition(countryIso);

			countrySpinner.setSelection(countryIndex);
			countrySpinner.setOnItemSelectedListener(new DetailsItemSelectedListener(this));
			
			// The string "NULL" marks an empty value and is kept out of the field; finish writes
			// "NULL" back for empty text.
			if (!profile.getFirstName().equals("NULL")) {
				firstNameField.setText(profile.getFirstName());
			}
			
			if (!profile.getLastName().equals("NULL")) {
				lastNameField.setText(profile.getLastName());
			}
			
			if (!profile.getCity().equals("NULL")) {
				cityField.setText(profile.getCity());
			}
			
			if (!profile.getGender().equals("NULL"))
				updateSexLabel();

			updateBirthdayLabel();

			sexText.setOnClickListener(new DetailsViewClickListener(this));
			birthdayText.setOnClickListener(new DetailsActionClickListener(this));
		} else {
			if (null != countrySpinner) {
				countrySpinner.setVisibility(View.INVISIBLE);
			}
			Toast toast = Toast.makeText(context , "Problem obtaining MyProfile details", Toast.LENGTH_LONG);
			toast.show();
		}

		
	}
	
	/**
	 * Maps the gender code to a label: "f" female, "m" male, anything else (including "") the
	 * not-set text. finish reverses this mapping from the label text.
	 */
	final void updateSexLabel() {
		if (profile != null) {
			String sex = profile.getGender();
			if (sex.equals("f")) {
				sexText.setText(getString(R.string.profile_sex_female));
			} else if (sex.equals("m")) {
				sexText.setText(getString(R.string.profile_sex_male));
			} else {
				sexText.setText(getString(R.string.profile_sex_notset));
			}
		}
	}
	
	/**
	 * Shows the profile's birth date text unless the date is null, falls on the same day as the
	 * 1900-01-01 placeholder, or the comparison throws; in those cases the label is cleared.
	 */
	final void updateBirthdayLabel() {
		boolean wasUpdated = false;
		if (profile != null) {
			Date date = profile.getBirthDate();
			if (date != null) {
				try {
					if (!DateTimeUtils.isSameDay(date, UserProfile.parseDate("1900-01-01"))) {
						String dateString = profile.getBirthDateText();
						birthdayText.setText(dateString);
						wasUpdated = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!wasUpdated) {
				birthdayText.setText("");
			}
		}
	}

	/**
	 * Returns the index of the first spinner item containing the code in brackets, so "DE" matches
	 * an item containing "[DE]"; an empty code or no match gives 0, the first item.
	 */
	private int findCountryPosition(String countryIso) {
		if (!"".equals(countryIso)) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				String item = countryAdapter.getItem(i).toString();
				if (item.contains("[" + countryIso + "]")) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void finish() {
		if (null != profile) {
			// Empty text fields are stored as "NULL" so they match the checks in onCreate on the
			// next visit.
			profile.setFirstName("".equals(firstNameField.getText().toString()) ? "NULL" : firstNameField.getText().toString());
			profile.setLastName("".equals(lastNameField.getText().toString()) ? "NULL" : lastNameField.getText().toString());
	
			String sex = sexText.getText().toString();
			// Reverses updateSexLabel by comparing the label with the localized strings: an empty
			// label gives "NULL", the female label "f", the male label "m", and the not-set label
			// "".
			String gender = "".equals(sexText.getText().toString()) ? "NULL" : sex.equals(getString(R.string.profile_sex_female)) ? "f" : sex.equals(getString(R.string.profile_sex_male)) ? "m"
					: "";
	
			profile.setGender(gender);
	
			String countryString = countryAdapter.getItem(countryIndex).toString();
			// Keeps only the text between the first "[" and the first "]", so an item containing
			// "[DE]" yields "DE".
			countryString = countryString.substring(countryString.indexOf("[") + 1, countryString.indexOf("]"));
			profile.setCountry(countryString);
			
			profile.setCity("".equals(cityField.getText().toString()) ? "NULL" : cityField.getText().toString());
	
			Intent returnIntent = new Intent();
			returnIntent.putExtra("extraUserProfile", profile);
			setResult(RESULT_OK, returnIntent);
		}
		else {
			Intent returnIntent = new Intent();
			// Without a profile the caller gets RESULT_CANCELED and no data.
			setResult(RESULT_CANCELED, null);
		}
		// Only the gender popup is dismissed here, before the activity's window goes away.
		if (sexPopup != null)
			sexPopup.dismiss();
		super.finish();
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open gender popup and only leaves the screen when none is showing.
		if (sexPopup != null) {
			if (sexPopup.isShowing()) {
				sexPopup.dismiss();
			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}
	
}
