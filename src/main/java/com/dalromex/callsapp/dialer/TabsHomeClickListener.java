/*
 * On click, switches the static tab host of the tabs activity to the first tab, index 0.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.dalromex.callsapp.DialerTabsActivity;

final class TabsHomeClickListener implements View.OnClickListener {

	final DialerActivity activity;

	TabsHomeClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialerTabsActivity.tabHost.setCurrentTab(0);
	}
}
