package com.dalromex.callsapp.features.checkrate;

import org.json.JSONObject;

/**
 * The rate service's answer for one number: {"r": call rate, "sr": SMS rate, "t": talk time for
 * the balance}. A missing or unreadable answer leaves the values empty, which shows no rate.
 */
public final class RateResult {

	public final String number;
	public final String rate;
	public final String resellerRate;
	public final String extra;

	public RateResult(String number, String answer) {
		JSONObject json;
		try {
			json = new JSONObject(answer);
		} catch (Exception e) {
			json = new JSONObject();
		}
		this.number = number;
		this.rate = json.optString("r");
		this.resellerRate = json.optString("sr");
		this.extra = json.optString("t");
	}
}
