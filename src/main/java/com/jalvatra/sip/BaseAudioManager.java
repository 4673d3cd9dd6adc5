package com.jalvatra.sip;

/** The sound rules shared by every audio manager; subclasses make the sounds. */
public abstract class BaseAudioManager implements ContactsManager {
	private Account account;

	public void setListener(Account account) {
		this.account = account;
	}

	public void reset() {
		stopRinging();
		stopVibrating();
		stopDialing();
	}

	public void refresh() {
		boolean waiting = false;
		if (account != null) {
			for (Call call : account.getCallsManager().getCalls()) {
				waiting |= call.isIncoming() && call.getState() == 1;
			}
		}
		if (waiting) {
			startRinging();
		} else {
			stopRinging();
		}
	}

	public void notifyNewMessage() {
		playSmsRingtone();
	}
}
