/*
 * Button group holding only the end button, used as the fallback for calls the other groups do not
 * match. A click binds a listener that hangs up the call.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

final class EndOnlyCallButtons extends CallButtonsBase {
	private ImageButton endButton;
	
	private View container;

	public EndOnlyCallButtons(View container, CallsManager sipCall, ContactsManager sipAccount) {
		super(sipCall, sipAccount);

		this.container = container;
	}

	@Override
	protected View[] createButtons() {
		// Uses the same view id as the outgoing group's end button, so both groups show and hide
		// the same view.
		endButton = (ImageButton) container.findViewById(R.id.call_outgoing_end);
		
		return new View[] { endButton };
	}

	@Override
	protected void bindListeners(Call call) {
		endButton.setOnClickListener(new RetryOutgoingCallListener(this, call));
	}

	@Override
	protected boolean isApplicable(Call call) {
		// True for every call, so the manager picks this group only when no group added before it
		// matches.
		return true;
	}
}
