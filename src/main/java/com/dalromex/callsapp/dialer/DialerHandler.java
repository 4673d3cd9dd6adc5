/*
 * Handles dialer UI messages by code: 7 and 9 switch which number-field icons show, 8 sets the
 * registration text and presence icon from arg1, 10 asks the balance manager for a refresh and 5
 * puts the formatted balance text from obj on the balance button.
 */
package com.dalromex.callsapp.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.balance.BalanceEvent;
import com.dalromex.callsapp.features.balance.BalanceManager;

final class DialerHandler extends Handler {
	final DialerActivity activity;

	DialerHandler(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Codes not listed in the switch are ignored.
		final DialerActivity activity = this.activity;

		switch (msg.what) {
		case 7: // show add-contact and clear icons
			activity.addContactIcon.setVisibility(View.VISIBLE);
			activity.contactIcon.setVisibility(View.INVISIBLE);
			activity.clearNumberIcon.setVisibility(View.VISIBLE);
			break;
		case 9: // show contact icon only
			activity.addContactIcon.setVisibility(View.INVISIBLE);
			activity.contactIcon.setVisibility(View.VISIBLE);
			activity.clearNumberIcon.setVisibility(View.INVISIBLE);
			break;
		case 8: // status text resource in arg1
			// The status bar may be null, in which case the registration update is dropped.
			if (activity.statusBar != null) {
				activity.statusBar.setRegisterText(msg.arg1);
				activity.statusBar.updatePresenceIcon(msg.arg1);
			}
			break;
		case 10: // request a balance refresh
			BalanceManager balanceManager = VippieApplication.getFeatures().getBalanceManager();
			// No balance manager means no refresh request is sent.
			if (balanceManager != null) {
				balanceManager.notifyEvent(BalanceEvent.REFRESH);
			}
			break;
		case 5: // formatted balance in obj
			String balanceText = (String) msg.obj;
			activity.balanceButton.setText(balanceText);
			break;
		}
	}

}
