/*
 * Flips the microphone mute state through the audio manager on each click, then has the call
 * screen redraw its microphone button.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class VideoToggleListener implements View.OnClickListener {
  final ActiveCallContentView callScreen;
  
  VideoToggleListener(ActiveCallContentView callScreen) {
      this.callScreen = callScreen;
  }
  
  @Override
  public final void onClick(View v) {
      boolean state = callScreen.audioManager.isMicrophoneMuted();
      callScreen.audioManager.setMicrophoneMuted(!state);
      callScreen.updateMicButton();
  
  }
}
