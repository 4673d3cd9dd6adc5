package com.dalromex.callsapp.messages;

import android.view.View;

final class DialClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	DialClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// "00" is prepended to the stored address before calling.
		activity.shareContact( "00" + activity.address );
		activity.actionsPopup.dismiss();
	}
}
