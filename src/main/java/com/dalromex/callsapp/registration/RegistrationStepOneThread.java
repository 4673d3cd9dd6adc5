/*
 * First registration request, run off the main thread. It posts the OS tag, UDID, country code,
 * full number and verification code. When the number is being edited it uses a credentialed poster
 * and the number-change endpoint; otherwise it uses the registration endpoint. The reply is either
 * JSON with existing credentials or a short numeric code, and each outcome goes to the handler's
 * listener. Some codes are stored under country code plus number so the next startRegistration can
 * act on them.
 */
package com.dalromex.callsapp.registration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalromex.callsapp.network.CredentialedHttpPoster;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.util.Logger;

final class RegistrationStepOneThread extends Thread {
	final String countryCode;
	final String phoneNumber;
	final String verificationCode;
	final RegistrationHandler owner;
	final boolean editPhoneNumber;

	RegistrationStepOneThread(RegistrationHandler registrationHandler, String countryCode, String phoneNumber, String verificationCode,
			boolean editPhoneNumber) {
		this.owner = registrationHandler;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
		this.editPhoneNumber = editPhoneNumber;
	}

	@Override
	public final void run() {
		String countryCode = this.countryCode;
		String phoneNumber = this.phoneNumber;
		String udid = owner.udid;
		String code = this.verificationCode;
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(5);
		pairs.add(new BasicNameValuePair("os", "and"));
		pairs.add(new BasicNameValuePair("udid", udid));
		pairs.add(new BasicNameValuePair("cc", countryCode));
		// pn joins country code and number, the same string used as the saved-state key.
		pairs.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		pairs.add(new BasicNameValuePair("code", code));
		Logger.debug("RegistrationHandler: step 1" + pairs.toString());

		HttpFormPoster formPoster;
		String json;
		if (this.editPhoneNumber) {
			formPoster = new CredentialedHttpPoster();
			json = "https://api.service.example/spn.ashx";
		} else {
			formPoster = new HttpFormPoster();
			json = "https://api.service.example/register.ashx";
		}

		// An empty reply or any exception becomes "001", which parses to 1 and ends in
		// onNumberInvalid.
		String result = "001";
		try
		{
			result = formPoster.post(pairs, json, null);
			if (StringUtils2.isEmpty(result))
				result = "001";
		}
		catch (Exception e) {
			Logger.error("Error sending registration set one request ", e);
			result = "001";
		}

		// a longer response carries the existing account's credentials, a short one is a status code
		if (result.length() > 3) {
			try {
				JSONObject jObj = new JSONObject(result);
				// getString throws JSONException when "p" or "l" is missing, so such a reply is
				// only logged and no listener callback runs.
				String p = jObj.getString("p");
				String l = jObj.getString("l");
				if (StringUtils2.isEmpty(p) || StringUtils2.isEmpty(l)) {
					this.owner.listener.onCodeRequested();
					Logger.debug("RegistrationHandler: login:" + l + " pass empty:" + StringUtils2.isEmpty(p));
				} else {
					this.owner.listener.onAccountExisting(l, p, countryCode, phoneNumber);

					// Stores 1100, which both saved-state switches in RegistrationHandler treat as
					// default, so a later startRegistration for this number starts step one again.
					String verificationCode = String.valueOf(1100);
					String saveKey = countryCode + phoneNumber;
					this.owner.saveState(saveKey, verificationCode);
				}
			} catch (JSONException e) {
				Logger.debug("Registration Activity: error or not a JsonObject " + result);
				e.printStackTrace();
			}
		}
		else
		{
			int resultCode = 0;
			try {
				// A short non-numeric reply leaves the code at 0, which matches no case, so
				// nothing is reported.
				resultCode = Integer.parseInt(result);
				Logger.debug("RegistrationActivity: step 1 response code " + result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Codes 422, 421, 201, 202 and 403 are saved for the next startRegistration; 441, 436,
			// 414 and 1 are only reported. 201 also starts polling through scheduleRetry before
			// the code is saved.
			switch (resultCode) {
			default:
				break;
			case 422:
				this.owner.notifyRetryLater();
				this.owner.saveState(countryCode + phoneNumber, result);
				break;
			case 441:
				this.owner.listener.onPhoneVerified();
				break;
			case 436:
				this.owner.listener.onCodeRejected();
				break;
			case 421:
				this.owner.notifyNumberInUse();
				this.owner.saveState(countryCode + phoneNumber, result);
				break;
			case 414:
				this.owner.notifyNumberBlocked();
				break;
			case 201:
				this.owner.listener.onCodeTimeout();
				this.owner.scheduleRetry();
				this.owner.saveState(countryCode + phoneNumber, result);
				break;
			case 202:
				this.owner.listener.onCallbackStarted();
				this.owner.saveState(countryCode + phoneNumber, result);
				break;
			case 403:
				this.owner.listener.onCodeExpired();
				this.owner.saveState(countryCode + phoneNumber, result);
				break;
			case 1:
				this.owner.listener.onNumberInvalid();
			}
		}
	}
}
