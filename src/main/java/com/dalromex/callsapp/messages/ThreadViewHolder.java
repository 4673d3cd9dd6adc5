/*
 * Extends the title view with a typing indicator and a presence label found in the given view,
 * whose root must be a RelativeLayout. The indicator starts hidden. showTyping makes it visible
 * and starts it, hideTyping hides and stops it, and setPresence replaces the presence text.
 */
package com.dalromex.callsapp.messages;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.contacts.ActivityTitleView;
import com.dalromex.callsapp.widget.SendingIndicator;

public final class ThreadViewHolder extends ActivityTitleView
{
	private RelativeLayout root;
	private Context context;

	private SendingIndicator sendingIndicator;
	private TextView presenceTextView;

	public ThreadViewHolder(View view, Context context)
	{
		super(view);
		this.context = context;
		sendingIndicator = (SendingIndicator) view.findViewById(R.id.activity_title_typing);
		presenceTextView = (TextView) view.findViewById(R.id.activity_title_presence);
		this.root = (RelativeLayout) view;

		sendingIndicator.setVisibility(View.GONE);
	}

	public final void showTyping()
	{
		sendingIndicator.setVisibility(View.VISIBLE);
		sendingIndicator.start();
	}

	public final void hideTyping()
	{
		sendingIndicator.setVisibility(View.GONE);
		sendingIndicator.stop();
	}

	public final void setPresence(String presence)
	{
		presenceTextView.setText(presence);
	}

}
