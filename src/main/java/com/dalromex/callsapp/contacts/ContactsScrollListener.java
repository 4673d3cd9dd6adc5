/*
 * Tracks list scrolling for the activity. A touch drag marks scrolling as not idle and hides the
 * soft keyboard. Reaching the idle state marks it idle again. Fling changes nothing, so the flag
 * stays false from the preceding drag.
 */
package com.dalromex.callsapp.contacts;

import android.widget.AbsListView;

final class ContactsScrollListener implements AbsListView.OnScrollListener
{	
	final ContactsActivity activity;
	
	ContactsScrollListener(final ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
		{
			this.activity.setScrollIdle(false);
			this.activity.hideSoftKeyboard();
		}
		
		if (scrollState == SCROLL_STATE_IDLE)
			this.activity.setScrollIdle(true);
	}
}
