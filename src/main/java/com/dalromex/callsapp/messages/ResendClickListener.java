package com.dalromex.callsapp.messages;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	ResendClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// Mode 1 passed to saveMessage selects resend.
		activity.saveMessage( activity.login, 1 );
		activity.actionsPopup.dismiss();
	}
}
