/*
 * Puts the screen's current call on hold or takes it off hold, flipping the call's own hold flag
 * through the call manager.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class CallHoldListener implements View.OnClickListener {
  final ActiveCallContentView callScreen;
  
  CallHoldListener(ActiveCallContentView callScreen) {
      this.callScreen = callScreen;
  }
  
  @Override
  public final void onClick(View v) {
      Call call = callScreen.getActiveCall();
      boolean state = call.isOnHold();
      
      // A failure from the call manager is only logged; nothing is rethrown or shown to the user.
      try {
          callScreen.callManager.hold(call, !state);
      } catch (Exception e) {
          Logger.error("ContentViewActiveCall error call hold: " + e);
      }
  }
}
