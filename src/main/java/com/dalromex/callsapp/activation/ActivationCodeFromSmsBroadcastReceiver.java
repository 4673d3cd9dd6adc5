package com.dalromex.callsapp.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.jalvatra.util.Logger;

/**
 * Receives incoming SMS and broadcasts the registration code found in them to the registration
 * screen.
 */
public final class ActivationCodeFromSmsBroadcastReceiver extends BroadcastReceiver {
	public static final String activationAction = "com.dalromex.callsapp.ACTIVATION_CODE";
	public static final String activationCodeExtra = "activation_code";

	@Override
	public final void onReceive(Context context, Intent intent) {
		StringBuilder text = new StringBuilder();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			if (message != null) {
				text.append(message.getMessageBody());
			}
		}
		String code = SmsActivationCodes.findCode(text.toString());
		if (code != null) {
			Logger.info("ActivationCodeFromSmsBroadcastReceiver: activation code received");
			context.sendBroadcast(new Intent(activationAction).setPackage(context.getPackageName()).putExtra(activationCodeExtra, code));
		}
	}
}
