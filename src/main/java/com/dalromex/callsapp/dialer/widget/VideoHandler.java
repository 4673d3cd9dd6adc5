/*
 * Handler that maps code 0 to hiding the content's waiting indicator and code 1 to showing it;
 * both run through the content's runOnUiHandler before the default handling.
 */
package com.dalromex.callsapp.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class VideoHandler extends Handler {
	final VideoContent content;
	
	VideoHandler(VideoContent content) {
		this.content = content;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		case 0:
			content.runOnUiHandler(new VideoStopTask(this));
			break;
			
		case 1:
			content.runOnUiHandler(new VideoStartTask(this));
			break;
		}
		super.handleMessage(message);
	}
}
