/*
 * Click handler for the Vippie-only filter button: it enables the activity's Vippie-only filter
 * and highlights that button.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.R;

final class VippieFilterClickListener implements View.OnClickListener
{	
	final ContactsActivity activity;
	
	VippieFilterClickListener(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.activity.setVippieOnly(true);
		this.activity.selectFilterButton(R.id.contacts_filter_vippie);
	}
}
