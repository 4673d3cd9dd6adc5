package com.dalromex.callsapp.messages;

import android.os.Bundle;
import android.view.View;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.messages.widget.CallingMessagesAdapter;
import com.dalromex.callsapp.messages.widget.MessagesListAdapter;

/**
 * Messages activity. 
 * 
 * This class handles Messages activity - displays received or sent messages.
 */
public class MessagesActivityCalling extends MessagesActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Focus and keyboard are requested half a second after creation, once the layout has
		// settled.
		handler.postDelayed(new FocusRunnable(this), 500);
		
		// Attachments are not offered on this calling screen, so the button is hidden after the
		// base setup creates it.
		attachButton.setVisibility(View.GONE);
	}	
	
	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.messages.MessagesActivity#initLayout()
	 */
	@Override
	protected final void initLayout()
	{
		// Uses the calling-screen layout instead of the base messages layout.
		setContentView(R.layout.messages_calling);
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

	/**
	 * Left empty so the base class never changes the title on this screen.
	 */
	@Override
	protected final void hideTitle()
	{
		// Don't set the title
	}
}
