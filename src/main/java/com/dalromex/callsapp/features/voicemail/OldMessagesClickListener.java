/*
 * Opens VoicemailList with type 2, which makes that list show only messages whose type is 2, under
 * the old-messages label.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvatra.util.Logger;

final class OldMessagesClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;
	
	OldMessagesClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Logger.debug("Old messages clicked");
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(context, VoicemailList.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
