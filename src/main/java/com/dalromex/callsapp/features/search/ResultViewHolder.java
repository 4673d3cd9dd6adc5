/*
 * Caches one search row's country, name and avatar views; the adapter stores it as the row's tag.
 */
package com.dalromex.callsapp.features.search;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder {

    TextView countryView;
	TextView nameView;
	
	ImageView avatarView;
    
}
