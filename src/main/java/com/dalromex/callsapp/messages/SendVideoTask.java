/*
 * Copies a chosen video to a new .mp4 file in the attachments folder, uploads the copy and sends
 * or fails its attachment message. If the copy fails, the result is the single element "-1" and no
 * message is created. Otherwise the flow follows the other attachment tasks, using type 1 and
 * video/mp4. showAttachmentError is called after either outcome.
 */
package com.dalromex.callsapp.messages;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.util.Logger;

import java.io.File;

final class SendVideoTask extends AsyncTask
{

	SendVideoTask(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	protected final Object doInBackground(Object[] params){
		// Read video params
		final String[] p = (String[]) params;

		// Prepare file
		Uri fantom = Uri.fromFile(new File("/sdcard/Vippie/attachments/", AttachmentType.newFileName() + ".mp4"));
		
		// Prepare final result holder
		String[] result;
		
		// The timestamp is read from the copy's path, not the source, so the message name follows
		// the new file.
		if (AttachmentType.copyFile(p[0], fantom.getPath()))
		{
			// Get file time
			long now = Long.parseLong(AttachmentType.getTimestamp(fantom.getPath()));
		
			String fileName = AttachmentType.buildMessage(now, 1, ".mp4");
			ChatContact message = MessageFactory.createAttachmentMessage(activity.address, 
					fileName, 
					p[1],
					ChatContact.buildHeader(""));
			String taskId = VippieApplication.getSipManager().getAttachmentManager().upload(fantom.getPath(), p[1], "video/mp4");

			// Prepare result
			result = new String[] { taskId, message.getConfirmationId(), message.getHeader()};
		}
		else
		{
			// A one-element result marks a failed copy; onPostExecute must not read past index 0
			// for it.
			result = new String[] { "-1"};
		}
		
		return result;
	}

	@Override
	protected final void onPostExecute(Object ret){
		String[] result = (String[]) ret;
		super.onPostExecute(null);
		
		if(result[0].length() > 3)
		{
			Logger.debug("Messages activity: sending sms with video attachment");
			activity.sendAttachmentMessage(result[0], result[1], 1, ".mp4", result[2]);

		}
		else
		{
			// Confirm fake message
			if (!result[0].equals("-1"))
			{
				// Reached only when the copy succeeded but the upload failed; the "-1" check keeps
				// the code from reading result[1] on the one-element array, which would throw.
				VippieApplication.getMessageStore().confirmMessage(result[1], false);
			}
		}		
		
		// Clean up
		activity.showAttachmentError(result[0]);		
	}
}
