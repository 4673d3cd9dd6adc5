/*
 * Opens MessagesActivity for the tapped thread, passing its address, its message type and the
 * login of its last message as extras. A position with no thread does nothing.
 */
package com.dalromex.callsapp.messages;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messaging.MessageThread;

final class ThreadItemClickListener implements AdapterView.OnItemClickListener
{
	final MsgThreadsActivity activity;
	ThreadItemClickListener(MsgThreadsActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		MessageThread thread = activity.threadsList.getThread(position);
		MsgThreadsActivity theActivity = activity;
		if (thread != null)
		{
			Intent intent = new Intent(theActivity, MessagesActivity.class);
			intent.putExtra("EXTRA_ADDRESS", thread.getAddress());
			intent.putExtra("MESSAGES_TYPE", thread.getType());
			intent.putExtra("EXTRA_LOGIN", thread.getLastMessage().getLogin());
			theActivity.startActivity(intent);
		}
	}
}
