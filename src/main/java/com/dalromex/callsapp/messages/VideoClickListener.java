/*
 * Launches the system video capture under request code 5, then closes the attachment popup.
 */
package com.dalromex.callsapp.messages;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.jalvatra.util.Logger;

final class VideoClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	VideoClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		Logger.info( "Attachment: video" );
		
		final Intent i = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
		// The limit is in seconds, so the capture app is asked to stop at 10 seconds.
		i.putExtra( MediaStore.EXTRA_DURATION_LIMIT, 10 );
        activity.startActivityForResult( i, 5 );
		
		activity.dismissAttachmentPopup();
	}
}
