/*
 * Handler that cancels its SoapTask, interrupting the worker thread, when a message with what 0
 * arrives; SoapTask posts that message with a 30 second delay.
 */
package com.dalromex.callsapp.network;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
    final SoapTask task;

    TimeoutHandler(SoapTask task2) {
        super();
        this.task = task2;
    }

    @Override
	public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
        	if (!task.isCancelled()) {
        		task.cancel(true);
        	}
        }
        super.handleMessage(msg);
    }
}
