package com.jalvatra.audio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jalvatra.util.Logger;

/**
 * Routes call audio to a Bluetooth headset over SCO and follows the SCO link state.
 */
public final class BluetoothHelper {
    private final Context context;
    private final AudioManager audioManager;
    private BluetoothListener listener;
    private boolean connected;

    private final BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            Logger.debug("BluetoothHelper SCO audio state: " + state);
            boolean wasConnected = connected;
            connected = state == AudioManager.SCO_AUDIO_STATE_CONNECTED;
            if (wasConnected && !connected && listener != null) {
                listener.onDisconnected();
            }
        }
    };

    public BluetoothHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True when the device has a Bluetooth adapter.
     */
    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void setListener(BluetoothListener listener) {
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }

    public void unregister() {
        try {
            context.unregisterReceiver(scoReceiver);
        } catch (Exception e) {
            Logger.warn("BluetoothHelper error unregistering receiver: " + e);
        }
        connected = false;
    }

    /**
     * True while the SCO audio link to the headset is up.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setEnabled(boolean enabled) {
        Logger.debug("BluetoothHelper set SCO enabled: " + enabled);
        if (enabled) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
