package com.dalromex.callsapp.features.search;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user of the search service's answer: {"id": the user's id or -1, "fn", "ln", "c": country,
 * "av": true when the user has an avatar}; an entry without names is not a user.
 */
final class FoundUser {

	private final long id;
	private final String firstName;
	private final String lastName;
	private final String country;
	private final boolean avatar;

	FoundUser(JSONObject json) throws JSONException {
		id = json.optLong("id", -1);
		firstName = json.getString("fn");
		lastName = json.getString("ln");
		country = json.optString("c");
		avatar = json.optBoolean("av");
	}

	final long getId() {
		return id;
	}

	final String getFirstName() {
		return firstName;
	}

	final String getLastName() {
		return lastName;
	}

	final String getCountry() {
		return country;
	}

	final boolean hasAvatar() {
		return avatar;
	}
}
