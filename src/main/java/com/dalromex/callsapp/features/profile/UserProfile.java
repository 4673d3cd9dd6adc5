package com.dalromex.callsapp.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The user's profile as the profile service keeps it. An unset text is "NULL", an unset birth date
 * 1900-01-01. Any setter that changes a value marks the profile modified, so that only a changed
 * profile is saved.
 */
public final class UserProfile implements Parcelable {

	public static final Parcelable.Creator<UserProfile> CREATOR = new UserProfileCreator();

	private String email;
	private String firstName;
	private String lastName;
	private String gender;
	private String city;
	private String country;
	private Date birthDate;
	private boolean subscribed;
	private boolean modified;

	/**
	 * From the service's answer: {"em", "fn", "ln", "g", "ci", "co", "bd": "yyyy-MM-dd", "sn": true
	 * when the user shares the number}.
	 */
	public UserProfile(JSONObject json) throws ParseException {
		email = json.optString("em", "NULL");
		firstName = json.optString("fn", "NULL");
		lastName = json.optString("ln", "NULL");
		gender = json.optString("g", "NULL");
		city = json.optString("ci", "NULL");
		country = json.optString("co", "");
		birthDate = parseDate(json.optString("bd", "1900-01-01"));
		subscribed = json.optBoolean("sn");
	}

	UserProfile(Parcel in) {
		email = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		gender = in.readString();
		city = in.readString();
		country = in.readString();
		birthDate = new Date(in.readLong());
		subscribed = in.readInt() != 0;
		modified = in.readInt() != 0;
	}

	public static Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("em", email).put("fn", firstName).put("ln", lastName).put("g", gender).put("ci", city).put("co", country);
			json.put("bd", getBirthDateText()).put("sn", subscribed);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	public final String getBirthDateText() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthDate);
	}

	public final boolean isModified() {
		return modified;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = change(this.email, email);
	}

	public final boolean isSubscribed() {
		return subscribed;
	}

	public final void setSubscribed(boolean subscribed) {
		modified |= this.subscribed != subscribed;
		this.subscribed = subscribed;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = change(this.firstName, firstName);
	}

	public final String getLastName() {
		return lastName;
	}

	public final void setLastName(String lastName) {
		this.lastName = change(this.lastName, lastName);
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = change(this.gender, gender);
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = change(this.city, city);
	}

	public final String getCountry() {
		return country;
	}

	public final void setCountry(String country) {
		this.country = change(this.country, country);
	}

	public final Date getBirthDate() {
		return birthDate;
	}

	public final void setBirthDate(Date birthDate) {
		modified |= !birthDate.equals(this.birthDate);
		this.birthDate = birthDate;
	}

	private String change(String oldValue, String newValue) {
		modified |= !newValue.equals(oldValue);
		return newValue;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(email);
		out.writeString(firstName);
		out.writeString(lastName);
		out.writeString(gender);
		out.writeString(city);
		out.writeString(country);
		out.writeLong(birthDate.getTime());
		out.writeInt(subscribed ? 1 : 0);
		out.writeInt(modified ? 1 : 0);
	}
}
