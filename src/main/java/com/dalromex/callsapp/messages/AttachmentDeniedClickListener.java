/*
 * Answers a click with a short toast of the message_att_not_allowed string, built on the
 * activity's context field; it changes no state and leaves any popup open.
 */
package com.dalromex.callsapp.messages;

import android.view.View;
import android.widget.Toast;

import com.dalromex.callsapp.R;

final class AttachmentDeniedClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	AttachmentDeniedClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		Toast.makeText( activity.context, R.string.message_att_not_allowed, Toast.LENGTH_SHORT ).show();	
	}
}
