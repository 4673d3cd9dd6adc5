/*
 * Applies call-log load results to CallsLogActivity on the handler's thread. A message with what 0
 * carries a bare ContactType array for adapter.setCalls, and what 1 carries a CallsLogResult for
 * setLoadResult; both then choose the message line from the call array, and any other value is
 * ignored.
 */
package com.dalromex.callsapp.callslog;

import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.calllog.ContactType;

final class CallsLogHandler extends Handler {

	final CallsLogActivity activity;

	CallsLogHandler(CallsLogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                ContactType[] result = (ContactType[]) msg.obj;
                activity.adapter.setCalls(result);
                updateMessage(result);
                break;
            }

            case 1: {
                CallsLogResult result = (CallsLogResult) msg.obj;
                activity.adapter.setLoadResult(result);
                updateMessage(result.getCalls());
                break;
            }
        }
    }

    /**
     * A null or empty array shows the empty-list text; otherwise the filtered number's contact
     * name titles a single-number view, and null hides the message in the all-calls view.
     */
    private void updateMessage(ContactType[] calls) {
    	if (calls == null || calls.length <= 0) {
            activity.showEmptyMessage();
        } else {
            if (activity.filterNumber != null) {
                activity.showMessage(VippieApplication.getContactName(activity.filterNumber));
            } else {
                activity.showMessage(null);
            }
        }
    }
}
