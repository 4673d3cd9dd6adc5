/*
 * Uploads a chosen image in the background, then sends the attachment message or marks it failed.
 * From the file path it derives a timestamp and builds a .jpg name of type 0. It creates an
 * attachment message for the activity's address and starts an image/jpeg upload. It returns the
 * task id, confirmation id and header. onPostExecute reads that array.
 */
package com.dalromex.callsapp.messages;

import android.os.AsyncTask;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.util.Logger;

final class SendImageTask extends AsyncTask
{

	SendImageTask(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	protected final Object doInBackground(Object[] params){
		// Read image params
		final String[] p = (String[]) params;
		String name = p[0];

		// Get file time
		long now = Long.parseLong(AttachmentType.getTimestamp(name));
		
		String fileName = AttachmentType.buildMessage(now, 0, ".jpg");
		ChatContact message = MessageFactory.createAttachmentMessage(activity.address, 
				fileName, 
				p[1],
				ChatContact.buildHeader(""));
		String taskId = VippieApplication.getSipManager().getAttachmentManager().upload(p[0], p[1], "image/jpeg");
		
		// Prepare result
		String[] result = { taskId, message.getConfirmationId(), message.getHeader()};
		
		return result;
	}

	@Override
	protected final void onPostExecute(Object ret){
		String[] result = (String[]) ret;
		super.onPostExecute(null);
		
		// A task id no longer than three characters is treated as a failed upload; the longer ones
		// send type 0 with the returned header.
		if(result[0].length() > 3)
		{
			Logger.debug("Messages activity: sending sms with image attachment");
			activity.sendAttachmentMessage(result[0], result[1], 0, ".jpg", result[2]);
		}
		else
		{
			// The failed upload is reported and its message confirmed as not delivered, using the
			// confirmation id from doInBackground.
			activity.showAttachmentError(result[0]);
			
			// Confirm fake message
			VippieApplication.getMessageStore().confirmMessage(result[1], false);
		}
	}
}
