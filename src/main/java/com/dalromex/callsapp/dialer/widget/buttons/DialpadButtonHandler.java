/*
 * Drives the cycle of a held dialpad key. On message 1 it replaces the last typed character with
 * the next entry, wrapping to the start, so with three entries index 2 goes back to 0. It then
 * vibrates and schedules itself again.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.os.Handler;
import android.os.Message;

final class DialpadButtonHandler extends Handler {
	final DialpadButton button;
	
	DialpadButtonHandler(DialpadButton button) {
		super();
		this.button = button;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if(message.what == 1) {
			button.deleteLastChar();
			
			++button.digitIndex;
			if (button.digitIndex >= button.digits.length) {
				button.digitIndex = 0;
			}
			button.appendText(button.digits[button.digitIndex]);
			
			button.vibrate();
			button.scheduleDigitAdvance();
		}
	}
}
