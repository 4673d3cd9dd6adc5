/*
 * Plays one voicemail when its row's call button is clicked, passing the message id to
 * VoicemailList.playMessage. VoicemailListAdapter creates one instance for each bound row.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Context;
import android.view.View;

final class CallVoicemailClickListener implements View.OnClickListener
{
	final Context context;
	final VoicemailMessage message;
	final VoicemailListAdapter adapter; 
	
	CallVoicemailClickListener(VoicemailListAdapter adapter, Context context, VoicemailMessage message)
	{
		this.adapter = adapter;
		this.context = context;
		this.message = message;
	}
	
	@Override
	public final void onClick(View v)
	{
		VoicemailList.playMessage(context, message.id);
	}
	
}
