package com.dalromex.callsapp.messages;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	ResendClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// Call type 1 places a voice call to the login.
		activity.callNumber( activity.login, 1 );
		activity.actionsPopup.dismiss();
	}
}
