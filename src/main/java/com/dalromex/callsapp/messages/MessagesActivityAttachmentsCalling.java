package com.dalromex.callsapp.messages;

import android.widget.PopupWindow;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.messages.widget.CallingMessagesAdapter;
import com.dalromex.callsapp.messages.widget.MessagesListAdapter;

/**
 * Messages activity. 
 * 
 * This class handles Messages activity - displays received or sent messages.
 */
public class MessagesActivityAttachmentsCalling extends MessagesActivity
{
	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.messages.MessagesActivity#initLayout()
	 */
	@Override
	protected final void initLayout()
	{
		// Uses the calling-screen layout that carries the attachment controls instead of the base
		// messages layout.
		setContentView(R.layout.messages_attachments_calling);
	}

	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.messages.MessagesActivity#createAdapter()
	 */
	@Override
	protected final MessagesListAdapter createAdapter()
	{
		return new CallingMessagesAdapter(this);
	}

	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.messages.MessagesActivity#showTitle(int)
	 */
	@Override
	protected final void showTitle(int id)
	{
		// Don't show any title
	}

	@Override
	protected final void hideTitle()
	{
		// Don't set the title
	}

	@Override
	protected final PopupWindow.OnDismissListener createDismissListener()
	{
		// Closing the attachment popup finishes this activity, so the popup acts as the whole
		// screen here.
		return new AttachmentDismissListener(this);
	}

	/**
	 * Left empty so the base class never closes the popup itself; only the user's dismissal ends
	 * the screen.
	 */
	@Override
	protected final void dismissAttachmentPopup()
	{
		// Don't dismiss attachment		
	}
}
