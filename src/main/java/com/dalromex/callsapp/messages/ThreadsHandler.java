/*
 * Applies thread-list results on the handler's thread. What-code 0 carries one type's threads,
 * with the type in arg1 and the Vector in obj; what-code 1 carries a SparseArray of all types;
 * what-code 2 clears the list. After either update, the activity shows the list or its empty
 * message, depending on the total thread count.
 */
package com.dalromex.callsapp.messages;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.Vector;

final class ThreadsHandler extends Handler
{
	final MsgThreadsActivity activity;

	ThreadsHandler(MsgThreadsActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		SparseArray groups;
		switch (message.what)
		{
		case 0:
			int groupId = message.arg1;
			Vector data = (Vector) message.obj;
			activity.threadsList.updateThreads(groupId, data);
			if (activity.threadsList.getThreadCount() == 0) activity.showEmptyMessage();
			else activity.showContent();
			break;
		case 1:
			// update everything at once
			groups = (SparseArray) message.obj;
			// Each key is a message type. The count is checked only once, after every group is
			// stored.
			for (int i = 0; i < groups.size(); ++i)
			{
				groupId = groups.keyAt(i);
				activity.threadsList.updateThreads(groupId, (Vector) groups.get(groupId));
			}
			if (activity.threadsList.getThreadCount() == 0) activity.showEmptyMessage();
			else activity.showContent();
			break;
		case 2:
			activity.threadsList.clearThreads();
			break;
		}
	}
}
