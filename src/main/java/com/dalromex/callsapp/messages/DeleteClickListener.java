/*
 * Calls the activity's clearThread, then dismisses the actions popup, in that order.
 */
package com.dalromex.callsapp.messages;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	DeleteClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		activity.clearThread();
		activity.actionsPopup.dismiss();
	}
}
