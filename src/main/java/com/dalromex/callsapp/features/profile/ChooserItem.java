package com.dalromex.callsapp.features.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One crop app offered in the chooser: its label, its icon and the intent that starts it.
 */
final class ChooserItem {
	final MyProfileActivity activity;
	CharSequence label;
	Drawable icon;
	Intent intent;

	ChooserItem(MyProfileActivity activity) {
		this.activity = activity;
	}
}
