/*
 * Alert button handler that closes the recharge activity; every dialog from createAlertDialog uses
 * it, so confirming any of them ends the screen.
 */
package com.dalromex.callsapp.features.recharge;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final RechargeActivity activity;
	
	FinishOnClickListener(RechargeActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();

	}

}
