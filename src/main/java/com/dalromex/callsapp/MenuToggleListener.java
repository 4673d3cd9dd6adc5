/*
 * Toggles the More menu from its tab button, using the activity's moreMenuShowing flag to choose
 * between opening and dismissing.
 */
package com.dalromex.callsapp;

import android.view.View;

final class MenuToggleListener implements View.OnClickListener {

	final DialerTabsActivity activity;

	MenuToggleListener(final DialerTabsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (!this.activity.moreMenuShowing) {

			DialerTabsActivity.showMoreTabSelected(this.activity);
			View anchor = DialerTabsActivity.selectMoreTab(this.activity);
			// The view returned by selectMoreTab is the anchor the menu is shown against.
			this.activity.showMoreMenu(this.activity.context, anchor);
		} else if (this.activity.moreMenu != null) {
			// Dismisses only if a menu object exists, so when the flag is set and the menu is null
			// the click does nothing.
			this.activity.moreMenu.dismiss();
		}
	}
}
