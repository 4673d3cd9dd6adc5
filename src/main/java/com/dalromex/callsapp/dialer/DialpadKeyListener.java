package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.widget.VideoEventListener;
import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * Sends the key released on the in-call dialpad as a DTMF digit on the active call.
 */
final class DialpadKeyListener implements VideoEventListener {

	final ActiveCallContentView owner;

	DialpadKeyListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onVideoStarted() {
	}

	@Override
	public final void onVideoError(String number, int errorType) {
	}

	@Override
	public final void onRotationChanged(int buttonId) {
		String digit = digitOf(buttonId);
		Call call = owner.getActiveCall();
		// Keys without a digit (call, balance, backspace) send nothing.
		if (digit != null && call != null) {
			try {
				owner.callManager.sendDtmf(call, digit);
			} catch (Exception e) {
				Logger.warn("ContentViewActiveCall error sending DTMF: " + e);
			}
		}
	}

	static String digitOf(int buttonId) {
		switch (buttonId) {
		case R.id.dialpad_btn_0: return "0";
		case R.id.dialpad_btn_1: return "1";
		case R.id.dialpad_btn_2: return "2";
		case R.id.dialpad_btn_3: return "3";
		case R.id.dialpad_btn_4: return "4";
		case R.id.dialpad_btn_5: return "5";
		case R.id.dialpad_btn_6: return "6";
		case R.id.dialpad_btn_7: return "7";
		case R.id.dialpad_btn_8: return "8";
		case R.id.dialpad_btn_9: return "9";
		case R.id.dialpad_btn_ast: return "*";
		case R.id.dialpad_btn_hash: return "#";
		default: return null;
		}
	}
}
