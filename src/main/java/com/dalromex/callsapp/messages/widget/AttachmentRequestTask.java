/*
 * Fetches an attachment in the background and then redraws the messages list once the file is on
 * disk. doInBackground reads {id, path, file name}, requests the id into the path, and passes the
 * file name on to onPostExecute on the UI thread.
 */
package com.dalromex.callsapp.messages.widget;

import android.os.AsyncTask;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;

import java.io.File;

final class AttachmentRequestTask extends AsyncTask {

	final MessagesListAdapter adapter;

	AttachmentRequestTask(MessagesListAdapter adapter) {
		this(adapter, (byte)0);
	}

	private AttachmentRequestTask(MessagesListAdapter adapter, byte b) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] strings = (String[])params;
		AttachmentType attachmentType = VippieApplication.getSipManager().getAttachmentManager();
		VippieApplication.getSettings().getUserName();
		// Index 0 must parse as a long, or the task fails with NumberFormatException.
		attachmentType.requestAttachment(Long.parseLong(strings[0]), strings[1]);
		return strings[2];
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fileName = (String)result;
		super.onPostExecute(null);
		// The redraw happens only if the file name resolves to an existing file in the attachments
		// directory.
		File file = new File("/sdcard/Vippie/attachments/", fileName);
		boolean exists = file.exists();
		if (exists) {
			adapter.notifyDataSetChanged();
		}
	}
}
