/*
 * Handler that sends message code 4 to the dialpad's sendCheckRate, casting the message object to
 * a String; other codes are ignored.
 */
package com.dalromex.callsapp.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class DialpadHandler extends Handler {
	final Dialpad dialpad;
	
	
	DialpadHandler(Dialpad dialpad) {
		super();
		this.dialpad = dialpad;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		case 4:
			dialpad.sendCheckRate((String)message.obj);
			break;
		}
	}
}
