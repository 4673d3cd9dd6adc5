/*
 * Starts an attachment download when a view is clicked, choosing the background task by the action
 * code captured at construction. Each task gets the adapter so it can redraw the list once the
 * file exists.
 */
package com.dalromex.callsapp.messages.widget;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

	final MessagesListAdapter adapter;
	final String fileName;
	final int action;
	final String attachmentId;
	final String path;

	AttachmentClickListener(MessagesListAdapter adapter, String fileName, int action, String attachmentId, String path) {
		this.adapter = adapter;
		this.fileName = fileName;
		this.action = action;
		this.attachmentId = attachmentId;
		this.path = path;
	}

	@Override
	public final void onClick(View view) {
		MessagesListAdapter adapter = this.adapter;
		String fileName = this.fileName;
		int action = this.action;
		String attachmentId = this.attachmentId;
		String path = this.path;
		switch (action) {
			// Action 2 is a full request; the array order is id, path, file name, and the task
			// reads these by index.
			case 2:
				new AttachmentRequestTask(adapter).execute(new String[] { attachmentId, path, fileName });
				break;
			// Action 0 is a sized request with width and height both "0"; here the file name sits
			// at index 3, before the path.
			case 0:
				new SizedAttachmentRequestTask(adapter).execute(new String[] { attachmentId, "0", "0",  fileName, path });
				break;
			// Action 1 passes the same arguments as action 2; codes other than 0, 1 and 2 start
			// nothing.
			case 1:
				new AttachmentPreloadTask(adapter).execute(new String[] { attachmentId, path, fileName });
				break;
		}
	}
}
