package com.dalromex.callsapp.push.widget;

import android.view.View;

/**
 * Forwards a tap on the reply field to the content's listener; the tapped view is not used.
 */
final class PushMessageCloseListener implements View.OnClickListener {

	final PushMessageContent content;
	
	PushMessageCloseListener(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		this.content.listener.onReplyTapped();
	}

}
