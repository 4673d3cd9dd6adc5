/*
 * Button group for outgoing calls that are not in state 5: mic toggle, speaker toggle and end. The
 * toggle listeners change the audio settings through the contacts manager and then call back into
 * refreshMicIcon or refreshSpeakerIcon to redraw the icons.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

final class OutgoingCallButtons extends CallButtonsBase {
	private ImageButton micButton;
	private ImageButton speakerButton;
	private ImageButton endButton;
	
	private View container;

	public OutgoingCallButtons(View container, CallsManager sipCall, ContactsManager sipAccount) {
		super(sipCall, sipAccount);

		this.container = container;
	}

	@Override
	protected View[] createButtons() {
		View container = this.container;
		
		micButton = (ImageButton) container.findViewById(R.id.call_outgoing_toggle_mic);
		speakerButton = (ImageButton) container.findViewById(R.id.call_outgoing_toggle_speaker);
		endButton = (ImageButton) container.findViewById(R.id.call_outgoing_end);
		
		// Icons are set as soon as the buttons exist so they reflect the current audio state
		// before any click.
		refreshMicIcon();
		refreshSpeakerIcon();
		
		return new View[] { micButton, speakerButton, endButton };
	}

	@Override
	protected void bindListeners(Call call) {
		micButton.setOnClickListener(new ToggleMicListener(this));
		speakerButton.setOnClickListener(new ToggleSpeakerListener(this));
		endButton.setOnClickListener(new EndCallListener(this, call));
	}

	/**
	 * For a failed outgoing call the retry group, which comes earlier in the manager's order, is
	 * chosen before this one.
	 */
	@Override
	protected boolean isApplicable(Call call) {
		// state 5 is the disconnected state
		return call.isOutgoing() && call.getState() != 5;
	}
	
	/**
	 * Also called by ToggleMicListener after each toggle; micButton must already be set by
	 * createButtons.
	 */
	final void refreshMicIcon() {
		boolean muted = !getSipAccount().isMicrophoneMuted();
		int res = muted ? R.drawable.button_calling_toggle_mic_off : R.drawable.button_calling_toggle_mic;
		
		micButton.setImageResource(res);
	}
	
	/**
	 * Speakerphone on selects the speaker_off drawable, off selects the plain speaker drawable.
	 */
	final void refreshSpeakerIcon() {
		boolean loudspeaker = getSipAccount().isSpeakerphoneOn();
		int res = loudspeaker ? R.drawable.button_calling_toggle_speaker_off : R.drawable.button_calling_toggle_speaker;
		
		speakerButton.setImageResource(res);
	}
}
