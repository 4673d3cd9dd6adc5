/*
 * Ends the conference that is the call screen's current call, then closes the options popup.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.ConferenceCall;
import com.jalvatra.sip.SipException;
import com.jalvatra.util.Logger;

final class EndConferenceListener implements View.OnClickListener {
  final CallOptionsHolder optionsHolder;
  
  EndConferenceListener(CallOptionsHolder optionsHolder) {
      this.optionsHolder = optionsHolder;
  }
  
  @Override
  public final void onClick(View v) {
      try {
          // The cast relies on updateButtons installing this listener only while the current call
          // is a conference.
          optionsHolder.callScreen.callManager.endConference((ConferenceCall) optionsHolder.callScreen.getActiveCall());
      } catch (SipException e) {
          Logger.error("ContentViewActiveCall ending conference error: " + e);
      }
      // Also runs after a SipException has been caught and logged, so the popup closes in that
      // case too.
      optionsHolder.dismiss();
  }
}
