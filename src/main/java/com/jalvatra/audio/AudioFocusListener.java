package com.jalvatra.audio;

import android.media.AudioManager;

import com.jalvatra.util.Logger;

/**
 * When the call gets audio focus back from another app, the controller applies its action again.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final AudioController controller;

    AudioFocusListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug("AudioController audio focus changed: " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            controller.applyState();
        }
    }
}
