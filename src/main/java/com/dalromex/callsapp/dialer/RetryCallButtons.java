/*
 * Button group for failed outgoing calls: retry and close, each bound to a new listener for the
 * given call.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

final class RetryCallButtons extends CallButtonsBase {
	private ImageButton acceptButton;
	private ImageButton closeButton;
	
	private View container;

	public RetryCallButtons(View container, CallsManager sipCall, ContactsManager sipAccount) {
		super(sipCall, sipAccount);

		this.container = container;
	}

	@Override
	protected View[] createButtons() {
		View container = this.container;
		
		// Reuses the incoming group's accept button view, so the same view acts as retry here.
		acceptButton = (ImageButton) container.findViewById(R.id.call_incoming_accept);
		closeButton = (ImageButton) container.findViewById(R.id.call_outgoing_close);
		
		return new View[] { acceptButton, closeButton };
	}

	@Override
	protected void bindListeners(Call call) {
		acceptButton.setOnClickListener(new RetryCallListener(this, call));
		closeButton.setOnClickListener(new CloseCallListener(this, call));
	}

	@Override
	protected boolean isApplicable(Call call) {
		// A failure code of 0 or less keeps this group out, for example code 0 falls through to
		// the next group.
		return call.isOutgoing() && call.getFailureCode() > 0;
	}
}
