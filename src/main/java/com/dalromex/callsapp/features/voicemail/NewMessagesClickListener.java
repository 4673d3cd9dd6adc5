/*
 * Opens VoicemailList with type 4. That list uses it to show messages of type 0 and 1 and to mark
 * the type-0 messages heard when it opens.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvatra.util.Logger;

final class NewMessagesClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;
	
	NewMessagesClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Logger.debug("New/Unheard messages clicked");
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(context, VoicemailList.class);
		intent.putExtra("type", 4);
		activity.startActivity(intent);
	}
}
