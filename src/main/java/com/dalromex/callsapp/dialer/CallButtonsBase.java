package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallManager;
import com.jalvatra.sip.SipAccount;

/**
 * One group of call buttons. The views are created lazily on first use and cached, so
 * createButtons runs at most once per instance.
 */
abstract class CallButtonsBase {
	private View[] buttons;

	private CallManager sipCall;
	private SipAccount sipAccount;

	public CallButtonsBase(CallManager sipCall, SipAccount sipAccount) {
		this.sipCall = sipCall;
		this.sipAccount = sipAccount;
	}

	protected abstract View[] createButtons();

	protected abstract void bindListeners(Call call);

	/**
	 * This decides whether the group is the one shown for the call. CallButtonsManager shows only
	 * the first group that answers true.
	 */
	protected abstract boolean isApplicable(Call call);

	public final void bindCall(Call call) {
		ensureButtons();
		bindListeners(call);
	}

	public final CallManager getSipCall() {
		return sipCall;
	}

	public final SipAccount getSipAccount() {
		return sipAccount;
	}

	public final void setButtonsVisibility(int visibility) {
		ensureButtons();

		for (View button : buttons) {
			button.setVisibility(visibility);
		}
	}

	private void ensureButtons() {
		if (buttons == null) {
			buttons = createButtons();
		}
	}
}
