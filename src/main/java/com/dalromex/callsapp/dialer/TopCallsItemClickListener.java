package com.dalromex.callsapp.dialer;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * A tap on a held call in the top calls list switches to it: the connected active call is put on
 * hold and the tapped one resumed.
 */
final class TopCallsItemClickListener implements AdapterView.OnItemClickListener {

	final ActiveCallContentView owner;

	TopCallsItemClickListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Call call = owner.getCalls()[position];
		Call active = owner.getActiveCall();
		if (call == null || call.equals(active) || !call.isOnHold()) {
			return;
		}
		try {
			if (active != null && active.isConnected() && !active.isOnHold()) {
				owner.callManager.hold(active, true);
			}
			owner.callManager.hold(call, false);
		} catch (Exception e) {
			Logger.error("ContentViewActiveCall error switching calls: " + e);
		}
	}
}
