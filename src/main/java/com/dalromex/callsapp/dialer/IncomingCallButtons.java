/*
 * Button group for incoming calls: accept, accept with video and reject. Each binding attaches new
 * listeners carrying the given call, and the video button is shown only when the call requests
 * video.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

final class IncomingCallButtons extends CallButtonsBase {
	private ImageButton acceptButton;
	private ImageButton acceptVideoButton;
	private ImageButton rejectButton;
	
	private View container;

	public IncomingCallButtons(View container, CallsManager sipCall, ContactsManager sipAccount) {
		super(sipCall, sipAccount);

		this.container = container;
	}

	@Override
	protected View[] createButtons() {
		View container = this.container;
		
		acceptButton = (ImageButton) container.findViewById(R.id.call_incoming_accept);
		acceptVideoButton = (ImageButton) container.findViewById(R.id.call_incoming_accept_video);
		rejectButton = (ImageButton) container.findViewById(R.id.call_incoming_reject);
		
		return new View[] { acceptButton, acceptVideoButton, rejectButton };
	}

	@Override
	protected void bindListeners(Call call) {
		acceptButton.setOnClickListener(new AcceptCallListener(this, call));
		
		// INVISIBLE rather than GONE keeps the button's space, so the other buttons do not shift
		// between audio and video calls.
		acceptVideoButton.setVisibility(call.isVideoRequested() ? View.VISIBLE : View.INVISIBLE);
		acceptVideoButton.setOnClickListener(new AcceptVideoCallListener(this, call));
		
		rejectButton.setOnClickListener(new RejectCallListener(this, call));
	}

	@Override
	protected boolean isApplicable(Call call) {
		// Matches by direction only, whatever the call's state.
		return call.isIncoming();
	}
}
