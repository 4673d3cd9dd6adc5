package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

/**
 * Chooses which button group to show for a call row. The first applicable group in the order added
 * wins.
 */
final class CallButtonsManager {
	private final ArrayList buttonGroups = new ArrayList(); // <CallButtonsBase>

	public CallButtonsManager(View container, CallsManager callManager, ContactsManager sipAccount) {
		// add all button groups - they will adjust visibility and callbacks on their own
		buttonGroups.add(new IncomingCallButtons(container, callManager, sipAccount));
		// Order matters here. EndOnlyCallButtons accepts every call, so it must stay last as the
		// fallback. A failed outgoing call matches RetryCallButtons before OutgoingCallButtons.
		buttonGroups.add(new RetryCallButtons(container, callManager, sipAccount));
		buttonGroups.add(new OutgoingCallButtons(container, callManager, sipAccount));
		buttonGroups.add(new EndOnlyCallButtons(container, callManager, sipAccount));
	}

	public final void updateCall(Call call) {
		CallButtonsBase current = null;

		// adjust visibility - mostly by hiding unused button groups
		for (CallButtonsBase buttons : (ArrayList<CallButtonsBase>) buttonGroups) {
			if (buttons.isApplicable(call)) {
				// Later applicable groups are skipped, not hidden. Groups that share a view (for
				// example call_outgoing_end) get their state from the group that wins.
				if (current == null) {
					current = buttons;
				}
			} else {
				buttons.setButtonsVisibility(View.GONE); // hide irrelevant button groups
			}
		}

		if (current != null) {
			Logger.info("ContentViewCallsList current operations: " + current);

			// show buttons for applicable group
			current.setButtonsVisibility(View.VISIBLE);

			// attach listeners to the applicable group
			current.bindCall(call);
		}
	}
}
