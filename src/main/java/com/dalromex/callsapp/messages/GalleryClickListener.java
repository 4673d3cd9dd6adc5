/*
 * Opens a chooser for picking any image under request code 3, so the result returns to the
 * activity's onActivityResult, then closes the attachment popup.
 */
package com.dalromex.callsapp.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.jalvatra.util.Logger;

final class GalleryClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	GalleryClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		Logger.info( "Attachment: gallery" );
		
		Intent i = new Intent();
		try {
	        i.setType("image/*");
	        i.setAction(Intent.ACTION_GET_CONTENT);
	            
	        activity.startActivityForResult(Intent.createChooser(i, "Complete action using"), 3);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		
		activity.dismissAttachmentPopup();
	}
}
