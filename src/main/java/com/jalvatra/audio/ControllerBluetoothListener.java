package com.jalvatra.audio;

import com.jalvatra.audio.bluetooth.BluetoothListener;

/**
 * Hands the loss of the Bluetooth audio link on to the controller.
 */
final class ControllerBluetoothListener implements BluetoothListener {
    private final AudioController controller;

    ControllerBluetoothListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onDisconnected() {
        controller.handleBluetoothDisconnected();
    }
}
