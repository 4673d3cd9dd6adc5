/*
 * Watches call-list changes and hangs up a call to the stored SIP URI as soon as one appears in
 * the updated list.
 */
package com.dalromex.callsapp;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsListener;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class EndCallOnUriListener extends CallsListener {

    final SipUri uri;


    EndCallOnUriListener(SipUri uri) {
        this.uri = uri;
    }

    @Override
    public final void onCallsChanged(Call updatedCalls[], Call call) {
        // end the first call whose remote uri matches
        final SipUri uri = this.uri;
        Call callToEnd = null;
        // Compares each call's URI with SipUri.equals. With an empty array or no match nothing
        // ends, and at most one call is hung up per event.
        for (Call voipCall : updatedCalls) {
            if (voipCall.getUri().equals(uri)) {
                callToEnd = voipCall;
                break;
            }
        }

        if (callToEnd != null) {
            try {
                VippieApplication.getSipManager().getCallsManager().hangUp(callToEnd);
            } catch (SipException e) {
                // A failed hang-up is only logged, so the call may stay up until a later event
                // matches it again.
                Logger.error("VippieApplication: error ending call: " +e);
            }
        }
    }
}
