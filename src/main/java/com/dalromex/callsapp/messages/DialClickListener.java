package com.dalromex.callsapp.messages;

import android.view.View;

final class DialClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	DialClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		// "00" is prepended to the stored address, giving the number to add.
		activity.showAddToPhoneBook( "00" + activity.address );
		activity.actionsPopup.dismiss();
	}
}
