/*
 * Holds the views of one number row. getView fills these references once per inflated row and
 * stores the holder as the view's tag, so a recycled row is rebound without new lookups. Any view
 * the layout lacks stays null, and setViewVisible skips it.
 */
package com.dalromex.callsapp.contacts;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class NumberRowHolder {
	
	final NumbersAdapter adapter;
	
	NumberRowHolder(NumbersAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView typeLabel;
	TextView numberText;
	
	ImageButton freeCallButton;
	ImageButton freeVideoButton;
	ImageButton freeSmsButton;
	
	ImageView platformIcon;
	
	LinearLayout callRow;
	LinearLayout smsRow;

	ViewSwitcher callRateSwitcher;
	ViewSwitcher smsRateSwitcher;
	
	TextView callRateText;
	TextView smsRateText;
	
	ImageButton intCallButton;
	LinearLayout intCallRow;
	
	ImageButton intSmsButton;
	LinearLayout intSmsRow;

	ImageButton addToFavButton;
	LinearLayout addToFavRow;
	
}
