package com.jalvatra.audio.bluetooth;

/**
 * Told when the Bluetooth (SCO) audio link drops.
 */
public interface BluetoothListener {
    void onDisconnected();
}
