/*
 * Click handler for the "all" contacts filter button: it turns off the activity's Vippie-only
 * filter, then highlights the all-contacts button.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.R;

final class AllFilterClickListener implements View.OnClickListener
{	
	final ContactsActivity activity;
	
	AllFilterClickListener(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.activity.setVippieOnly(false);
		this.activity.selectFilterButton(R.id.contacts_filter_all);
	}
}
