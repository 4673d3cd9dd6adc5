/*
 * Requests a sized copy of an attachment in the background, then redraws the messages list if the
 * file exists. The argument order differs from the other request tasks: {id, width, height, file
 * name, path}.
 */
package com.dalromex.callsapp.messages.widget;

import android.os.AsyncTask;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;

import java.io.File;

final class SizedAttachmentRequestTask extends AsyncTask {

	final MessagesListAdapter adapter;

	SizedAttachmentRequestTask(MessagesListAdapter adapter) {
		this(adapter, (byte)0);
	}

	private SizedAttachmentRequestTask(MessagesListAdapter adapter, byte b) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] strings = (String[])params;
		AttachmentType attachmentType = VippieApplication.getSipManager().getAttachmentManager();
		VippieApplication.getSettings().getUserName();
		// Width and height at indices 1 and 2 must parse as ints. The path comes from index 4,
		// while index 3, the file name, is returned for the existence check.
		attachmentType.requestSizedAttachment(Long.parseLong(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), strings[4]);
		return strings[3];
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fileName = (String)result;
		super.onPostExecute(null);
		// A redraw follows only when the named file is present in the attachments directory.
		File file = new File("/sdcard/Vippie/attachments/", fileName);
		boolean exists = file.exists();
		if (exists) {
			adapter.notifyDataSetChanged();
		}
	}
}
