/*
 * Routes taps on the incoming-call controls for one call, fixed at construction, to the call
 * screen's static accept and end helpers.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.widget.ViewListener;
import com.jalvatra.sip.Call;

final class CallOptionClickListener implements ViewListener {
  final ActiveCallContentView callScreen;
  final Call call;
  
  CallOptionClickListener(ActiveCallContentView callScreen, Call call) {
      this.callScreen = callScreen;
      this.call = call;
  }
  
  @Override
  public final void onViewChanged(View v) {
      // Audio answer passes false and video answer passes true as the video flag; a view with any
      // other id falls through and nothing happens.
      switch (v.getId()) {
          case R.id.call_operation_answer_audio:
              ActiveCallContentView.acceptCall(callScreen, call, false);
              break;
          case R.id.call_operation_answer_video:
              ActiveCallContentView.acceptCall(callScreen, call, true);
              break;
          case R.id.call_operation_reject:
              ActiveCallContentView.endCall(callScreen, call);
              break;
      }
  }
}
