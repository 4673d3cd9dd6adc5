/*
 * Toggles the speakerphone on each click by reading the audio manager's current state, setting its
 * inverse, then having the call screen refresh its speaker button.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class AudioToggleListener implements View.OnClickListener {
  final ActiveCallContentView callScreen;
  
  AudioToggleListener(ActiveCallContentView callScreen) {
      this.callScreen = callScreen;
  }
  
  @Override
  public final void onClick(View v) {
      boolean state = callScreen.audioManager.isSpeakerphoneOn();
      callScreen.audioManager.setSpeakerphoneOn(!state);
      callScreen.updateSpeakerButton();
  }
}
