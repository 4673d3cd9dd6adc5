/*
 * Broadcast handler that, when the activation code extra is present and non-empty, fills the
 * activity's verification code input, cancels its countdown and shows a short toast.
 */
package com.dalromex.callsapp.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.activation.ActivationCodeFromSmsBroadcastReceiver;

/**
 * SmsReceivedReceiver takes the activation code delivered by ActivationCodeFromSmsBroadcastReceiver
 * and puts it into the verification code input.
 */
final class SmsReceivedReceiver extends BroadcastReceiver {
	final RegistrationActivity activity;

	SmsReceivedReceiver(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra(ActivationCodeFromSmsBroadcastReceiver.activationCodeExtra);
		// Null and empty extras are both ignored, so the input keeps whatever the user typed.
		if (code != null && !"".equals(code)) {
			activity.verificationCodeInput.setText(code);
			activity.cancelCountdown();
			Toast.makeText(activity,
					activity.getResources().getText(R.string.account_activation_sms_received), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
