/*
 * Base for one group of call buttons inside a row. Subclasses look up their views in
 * createButtons, attach per-call click listeners in bindListeners and decide in isApplicable
 * whether the group fits a call. The views are looked up lazily and kept, so later calls only
 * rebind listeners or change visibility.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

abstract class CallButtonsBase {
	/**
	 * Null until the first bindCall or setButtonsVisibility, then fixed for this group's lifetime.
	 */
	private View[] buttons;

	private CallsManager sipCall;
	private ContactsManager sipAccount;

	public CallButtonsBase(CallsManager sipCall, ContactsManager sipAccount) {
		this.sipCall = sipCall;
		this.sipAccount = sipAccount;
	}

	protected abstract View[] createButtons();

	protected abstract void bindListeners(Call call);

	protected abstract boolean isApplicable(Call call);

	/**
	 * Buttons are created before binding because subclasses' bindListeners use the view fields
	 * that createButtons fills in.
	 */
	public final void bindCall(Call call) {
		ensureButtons();
		bindListeners(call);
	}

	public final CallsManager getSipCall() {
		return sipCall;
	}

	public final ContactsManager getSipAccount() {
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
