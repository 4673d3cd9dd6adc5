/*
 * Keeps the activity's list-idle flag in step with scrolling: it is cleared when a touch scroll
 * begins and set when scrolling stops.
 */
package com.dalromex.callsapp.messages;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener
{

	ListScrollListener(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final void onScroll(AbsListView absListView, int first, int visibleCount, int total){
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int state){
		// A fling state matches neither check, so the flag keeps its last value until the list
		// comes to rest.
		if(state == SCROLL_STATE_TOUCH_SCROLL){
			activity.setListIdle(false);
		}

		if(state == SCROLL_STATE_IDLE){
			activity.setListIdle(true);
		}
	}
}
