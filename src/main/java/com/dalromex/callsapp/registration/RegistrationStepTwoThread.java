/*
 * Second registration request, run off the main thread. It generates a random password and posts
 * it with device details, UDID, number and verification code, choosing the endpoint the same way
 * as step one. A reply of seven or more characters is taken as the new login and passed with the
 * password to onAccountActivated. A shorter reply is read as a numeric code.
 */
package com.dalromex.callsapp.registration;

import android.os.Build;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;

import com.dalromex.callsapp.network.CredentialedHttpPoster;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.util.Logger;

final class RegistrationStepTwoThread extends Thread {
	final String countryCode;
	final String phoneNumber;
	final String verificationCode;
	final RegistrationHandler owner;
	final boolean editPhoneNumber;

	/**
	 * Takes the phone number before the country code, the reverse of RegistrationStepOneThread's
	 * constructor.
	 */
	RegistrationStepTwoThread(RegistrationHandler registrationHandler, String phoneNumber, String countryCode, String verificationCode,
			boolean editPhoneNumber) {
		this.owner = registrationHandler;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verificationCode = verificationCode;
		this.editPhoneNumber = editPhoneNumber;
	}

	@Override
	public final void run() {
		String abcUpper = "ABCDEFGHIJKLMNOPQRSTUWXYZ";
		String lowAlphabet = "abcdefghijklmnopqrstuwxyz";
		String numAplhabet = "1234567890";
		String alphabet = (lowAlphabet + numAplhabet) + abcUpper;
		Random rnd = new SecureRandom();
		String pass;
		// random 13-character password that has upper case, lower case and digits
		do {
			// Each character is drawn with SecureRandom from the combined alphabet. The loop
			// repeats until RegistrationValidator.isStrongPassword accepts the result, so a draw
			// lacking a case or a digit is thrown away.
			pass = "";

			for (int i = 0; i < 13; i++)
				pass = pass + alphabet.charAt(rnd.nextInt(59));

		} while (!RegistrationValidator.isStrongPassword(pass));

		String udid = this.owner.udid;
		String phoneNumber = this.phoneNumber;
		String countryCode = this.countryCode;
		String code = this.verificationCode;
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(8);
		pairs.add(new BasicNameValuePair("os", "and"));
		pairs.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
		pairs.add(new BasicNameValuePair("udid", udid));
		String deviceName = Build.MANUFACTURER;

		deviceName = deviceName + " " + Build.MODEL;

		pairs.add(new BasicNameValuePair("d", deviceName));
		pairs.add(new BasicNameValuePair("cc", countryCode));
		pairs.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		pairs.add(new BasicNameValuePair("p", pass));
		pairs.add(new BasicNameValuePair("code", code));

		Logger.debug("RegistrationHandler step 2: " + pairs.toString().replace(pass, "***"));

		HttpFormPoster formPoster;
		String json;
		if (this.editPhoneNumber) {
			formPoster = new CredentialedHttpPoster();
			json = "https://api.service.example/spn.ashx";
		} else {
			formPoster = new HttpFormPoster();
			json = "https://api.service.example/register.ashx";
		}

		// An empty reply or a failed post becomes "001", length 3, which parses to 1 and reports
		// onNumberInvalid.
		String result = "001";
		try
		{
			result = formPoster.post(pairs, json, null);
			Logger.debug("response: " + result);
			if (StringUtils2.isEmpty(result))
				result = "001";
		}
		catch (Exception e) {
			Logger.error("Error sending registration set one request ", e);
			result = "001";
		}

		// a longer response is the new account's login, a short one is a status code
		if (result.length() >= 7) {
			if (StringUtils2.isEmpty(pass) || StringUtils2.isEmpty(result)) {
				this.owner.listener.onCodeRequested();
			} else {
				this.owner.listener.onAccountActivated(result, pass, countryCode, phoneNumber);

				// Stores 1100 under country code plus number, the same value step one saves for an
				// existing account.
				String verificationCode = String.valueOf(1100);
				String saveKey = countryCode + phoneNumber;
				this.owner.saveState(saveKey, verificationCode);
			}
		} else {
			int resultCode = 0;
			
			try {
				resultCode = Integer.parseInt(result);
				Logger.debug("RegistrationActivity: step 2 response code " + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Every short reply reports onCodeVerifying first, then at most one more callback from
			// the switch; unmatched or unparsable codes add nothing.
			this.owner.listener.onCodeVerifying();
			
			// Unlike step one, no code is saved here and polling is never started.
			switch (resultCode) {
			default:
				break;
			case 441:
				this.owner.listener.onPhoneVerified();
				break;
			case 436:
				this.owner.listener.onCodeRejected();
				break;
			case 412:
				this.owner.listener.onNetworkError();
				break;
			case 405:
				this.owner.listener.onServiceError();
				break;
			case 1:
				this.owner.listener.onNumberInvalid();
			}
		}
	}
}
