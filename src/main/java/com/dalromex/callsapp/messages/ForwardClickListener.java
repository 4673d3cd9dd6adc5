package com.dalromex.callsapp.messages;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	ForwardClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// Call type 2 places a video call to the login.
		activity.callNumber( activity.login, 2 );
		activity.actionsPopup.dismiss();
	}
}
