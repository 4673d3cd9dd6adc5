/*
 * Reads the message body extra, has the owning MwiSipManager turn it into a count of new messages,
 * and shows a notification only when that count is above zero.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.util.NotificationHelper;

final class MwiReceiver extends BroadcastReceiver
{
	final MwiSipManager owner;
	
	MwiReceiver(MwiSipManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String body = intent.getStringExtra("EXTRA_MESSAGE_BODY");
		
		int newMessages = owner.parseNewMessageCount(body);
		
		// A count of zero or below shows nothing.
		if(newMessages > 0)
		{
			NotificationHelper.showMwiNotification(context, newMessages);
		}
	}
}
