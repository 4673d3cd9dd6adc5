package com.dalromex.callsapp.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator<UserProfile> {

	@Override
	public final UserProfile createFromParcel(Parcel in) {
		return new UserProfile(in);
	}

	@Override
	public final UserProfile[] newArray(int size) {
		return new UserProfile[size];
	}
}
