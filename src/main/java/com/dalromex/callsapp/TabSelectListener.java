/*
 * Switches the tab host to a fixed tab index, closing an open More menu first.
 */
package com.dalromex.callsapp;

import android.view.View;

final class TabSelectListener implements View.OnClickListener {

	final DialerTabsActivity activity;
	final int tabIndex;

	TabSelectListener(final DialerTabsActivity activity, final int tabIndex) {

		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public final void onClick(final View view) {
		// Checks both the flag and the reference, so a null menu is never dereferenced.
		if (this.activity.moreMenuShowing && this.activity.moreMenu != null) {
			this.activity.moreMenu.dismiss();
		}
		// tabHost is static, so this acts on the shared tab host rather than a field of this
		// instance.
		DialerTabsActivity.tabHost.setCurrentTab(this.tabIndex);
	}
}
