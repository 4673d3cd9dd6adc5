package com.dalromex.callsapp.callslog;

import android.os.Message;

import com.jalvatra.calllog.ContactType;

/**
 * Runnable executed to perform call log loading in background thread. When
 * finished, generates proper message and sends it to parent activity for
 * processing new log window (a.k.a setting new values in the list).
 */

final class LogLoadTask implements Runnable {
	final CallsLogActivity activity;
	private int range;
	private boolean mergeDuplicates;
	private Thread previousThread;

	public LogLoadTask(CallsLogActivity activity, int range,
			boolean mergeDuplicates, Thread previousThread) {
		this.activity = activity;
		this.range = range;
		this.mergeDuplicates = mergeDuplicates;
		this.previousThread = previousThread;
	}

	@Override
	public final void run() {
		// if previous thread was set, join on it
		if (previousThread != null) {
			try {
				// Blocks until the previous load finishes, so results reach the handler in request
				// order and an older query cannot overwrite a newer one.
				previousThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Stays null when range is outside 0..3, and the store may return null for an empty typed
		// query; both reach the adapter as a null array.
		ContactType[] calls = null;
		long totalDuration = 0;
		// query proper range of list with filtering
		switch (range) {
		case 0: // all calls
			calls = activity.callLogStore.queryByFilter(activity.filterNumber);
			break;
		case 1: // incoming
			calls = activity.callLogStore.queryByType(0,
					activity.filterNumber);
			break;
		case 2: // outgoing
			calls = activity.callLogStore.queryByType(1,
					activity.filterNumber);
			break;
		case 3: // missed
			calls = activity.callLogStore.queryByType(2,
					activity.filterNumber);
			break;
		}
		// calculate total duration
		if (calls != null) {
			if (calls != null) {
				for (ContactType call : calls) {
					totalDuration += call.getDuration();
				}
			}
			// Merging only collapses neighbouring entries with the same number, because the list
			// is ordered by date; for numbers A A B A the result is A(2) B(1) A(1).
			if (mergeDuplicates && calls.length > 0) {
				ContactType[] mergedCalls = new ContactType[calls.length];

				mergedCalls[0] = calls[0];
				// Each kept entry counts itself once here, then once more for every neighbouring
				// duplicate that follows it.
				mergedCalls[0].incrementCount();
				mergedCalls[0].setId(calls[0].getId());

				int j = 1;
				for (int i = 1; i < calls.length; i++) {
					if (mergedCalls[j - 1].getNumber().equals(calls[i].getNumber())) {
						mergedCalls[j - 1].incrementCount();
						// The merged entry takes the id of the last duplicate folded into it,
						// which is the oldest call in that run.
						mergedCalls[j - 1].setId(calls[i].getId());
					} else {
						mergedCalls[j] = calls[i];
						mergedCalls[j].incrementCount();
						mergedCalls[j].setId(calls[i].getId());
						j++;
					}
				}
				// prepare shrinked array
				calls = new ContactType[j];
				for (int i = 0; i < j; i++)
					calls[i] = mergedCalls[i];
			}
		}
		// The total covers every call returned by the query, so it is summed before merging.
		CallsLogResult callsLogResult = new CallsLogResult(calls, totalDuration);
		// Message code 1 tells the activity handler that a CallsLogResult is attached.
		Message msg = activity.handler.obtainMessage(1, callsLogResult);
		activity.handler.sendMessage(msg);
	}
}
