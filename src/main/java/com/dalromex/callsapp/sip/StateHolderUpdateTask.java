/*
 * Applies one calls snapshot to a CallsStateHolder on the holder's handler thread: the fields are
 * always overwritten, but only the first snapshot calls onCallsUpdated and wakes threads waiting
 * on the holder's lock.
 */
package com.dalromex.callsapp.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

import java.util.Arrays;

final class StateHolderUpdateTask implements Runnable {

	final CallsStateHolder holder;
	final Call[] calls;
	final Call activeCall;

	StateHolderUpdateTask(final CallsStateHolder holder, final Call[] calls,	final Call activeCall) {
		this.holder = holder;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public final void run() {
		Logger.verbose(String.format("SipCallsManagerStateHolder.onCalls: %s active:%s", Arrays.toString(this.calls), this.activeCall));

		this.holder.calls = this.calls;
		this.holder.activeCall = this.activeCall;

		// Nothing here resets notified, so later snapshots update the fields without notifying.
		if (!this.holder.notified) {
			this.holder.notified = true;
			this.holder.onCallsUpdated(this.calls, this.activeCall);

			synchronized (this.holder.lock) {
				this.holder.lock.notifyAll();
			}
		}
	}
}
