package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * Joins the first two active calls into a conference, then closes the options popup.
 */
final class JoinConferenceListener implements View.OnClickListener {

	final CallOptionsHolder optionsHolder;

	JoinConferenceListener(CallOptionsHolder optionsHolder) {
		this.optionsHolder = optionsHolder;
	}

	@Override
	public final void onClick(View v) {
		Call first = null;
		for (Call call : optionsHolder.callScreen.getCalls()) {
			if (!call.isActive()) {
				continue;
			}
			if (first == null) {
				first = call;
			} else {
				try {
					optionsHolder.callScreen.callManager.joinConference(first, call);
				} catch (Exception e) {
					Logger.error("ContentViewActiveCall joining conference error: " + e);
				}
				break;
			}
		}
		optionsHolder.dismiss();
	}
}
