/*
 * Finishes the attachments activity when its popup is dismissed, but only while the activity's
 * popup field is still set and the activity is not already finishing.
 */
package com.dalromex.callsapp.messages;

import android.widget.PopupWindow;

final class AttachmentDismissListener implements PopupWindow.OnDismissListener
{

	AttachmentDismissListener(MessagesActivityAttachmentsCalling activity) {
		this.activity = activity;
	}

	final MessagesActivityAttachmentsCalling activity;

	@Override
	public final void onDismiss(){
		if (activity.attachmentPopup != null && !activity.isFinishing())
		{
			activity.finish();
		}
	}
}
