/*
 * View holder with public fields for a contact row's child views, so they can be looked up once
 * and reused.
 */
package com.dalromex.callsapp.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactRowHolder {
    public ImageView actionIcon;
    public TextView nameText;
    public ImageView avatar;
    public TextView subtitleText;
    public ImageView typeIcon;
    public LinearLayout container;

    public ImageView statusIcon;
    public TextView presenceText;
}
