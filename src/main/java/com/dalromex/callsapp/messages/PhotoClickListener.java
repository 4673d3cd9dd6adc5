/*
 * Logs the choice, has the activity start the camera, then dismisses the attachment popup.
 */
package com.dalromex.callsapp.messages;

import android.view.View;

import com.jalvatra.util.Logger;

final class PhotoClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	PhotoClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		Logger.info( "Attachment: foto" );
		
		activity.startCamera();
		activity.dismissAttachmentPopup();
	}
}
