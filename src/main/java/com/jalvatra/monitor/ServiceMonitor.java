package com.jalvatra.monitor;

import android.content.Context;

import com.jalvatra.audio.AudioController;

/**
 * Runs beside the started SIP stack: while started it keeps an AudioController registered, so the
 * ringing, in-call and normal broadcasts set the audio mode and routing.
 */
public final class ServiceMonitor {
    private final Context context;
    private AudioController audioController;

    public ServiceMonitor(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (audioController == null) {
            audioController = new AudioController(context);
            audioController.initialize();
        }
    }

    public synchronized void stop() {
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
    }
}
