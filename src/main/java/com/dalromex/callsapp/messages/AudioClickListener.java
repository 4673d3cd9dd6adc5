/*
 * Starts AudioRecordActivity for a result under request code 0, passing a limit of 30 and a target
 * file path, then closes the attachment popup.
 */
package com.dalromex.callsapp.messages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.dalromex.callsapp.features.attachment.AudioRecordActivity;
import com.jalvatra.util.Logger;

import java.io.File;

final class AudioClickListener implements View.OnClickListener {
	
	final MessagesActivity activity;
	
	AudioClickListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View v ) {
		
		Logger.info( "Attachment: audio" );
		
    	final Intent i = new Intent( activity.getApplicationContext(), AudioRecordActivity.class );
        i.putExtra( "durationLimit", 30 );
        // The file gets a fresh name from AttachmentType.newFileName() plus ".3gp" in a fixed
        // sdcard directory; the Uri round trip turns it back into a plain absolute path string.
        i.putExtra( "fileSavePath", Uri.fromFile( new File( "/sdcard/Vippie/attachments/", AttachmentType.newFileName() + ".3gp" ) ).getPath() );
        
		activity.startActivityForResult( i, 0 );
		
		activity.dismissAttachmentPopup();
	}
}
