/*
 * Requests an attachment off the UI thread, then redraws the messages list if the file now exists.
 * doInBackground takes {id, path, file name}, asks the attachment manager to fetch that id into
 * the path, and returns the file name to onPostExecute, which runs on the UI thread.
 */
package com.dalromex.callsapp.messages.widget;

import android.os.AsyncTask;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;

import java.io.File;

final class AttachmentPreloadTask extends AsyncTask {

	final MessagesListAdapter adapter;

	AttachmentPreloadTask(MessagesListAdapter adapter) {
		this(adapter, (byte)0);
	}

	private AttachmentPreloadTask(MessagesListAdapter adapter, byte b) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] strings = (String[])params;
		AttachmentType attachmentType = VippieApplication.getSipManager().getAttachmentManager();
		VippieApplication.getSettings().getUserName();
		// Long.parseLong throws NumberFormatException if index 0 is not a decimal number.
		attachmentType.requestAttachment(Long.parseLong(strings[0]), strings[1]);
		return strings[2];
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fileName = (String)result;
		super.onPostExecute(null);
		// Only a file present under the attachments directory causes a redraw; otherwise the rows
		// keep their current state.
		File file = new File("/sdcard/Vippie/attachments/", fileName);
		boolean exists = file.exists();
		if (exists) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
