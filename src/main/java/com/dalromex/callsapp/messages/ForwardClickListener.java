package com.dalromex.callsapp.messages;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	ForwardClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// Mode 2 passed to saveMessage selects forward.
		activity.saveMessage( activity.login, 2 );
		activity.actionsPopup.dismiss();
	}
}
