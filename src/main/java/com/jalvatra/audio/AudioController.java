/*
 * Switches the device's Android audio setup between ringing, in-call and normal phone states.
 * Callers announce a state with the static notify methods, which send a broadcast whose action
 * names it. initialize registers deviceReceiver for those three actions and hooks up the Bluetooth
 * helper, and release undoes both. applyState reads pendingMode and, per the device AudioConfig,
 * mutes or unmutes streams, takes or drops audio focus, sets the audio mode and turns Bluetooth on
 * or off. handleBluetoothDisconnected re-runs applyState, so a lost headset falls back to the mode
 * of the current state.
 */
package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.audio.bluetooth.BluetoothHelper;
import com.jalvatra.audio.bluetooth.BluetoothListener;
import com.jalvatra.pjsipwrapper.AudioConfig;
import com.jalvatra.pjsipwrapper.AudioDeviceConfigs;
import com.jalvatra.util.Logger;

public final class AudioController {
    private Context context;
    private BluetoothHelper bluetooth;
    private AudioManager audioManager;
    /**
     * The state applyState acts on, held as one of the three action strings; applyState handles
     * null as NORMAL.
     */
    String pendingMode;
    private BroadcastReceiver deviceReceiver = new AudioStateReceiver(this);
    private BluetoothListener bluetoothListener = new ControllerBluetoothListener(this);
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    public AudioController(Context context) {
        this.context = context;
        this.bluetooth = new BluetoothHelper(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Re-applies pendingMode so that, with Bluetooth gone, the in-call branch sets the audio mode
     * it skips while a headset is connected.
     */
    final void handleBluetoothDisconnected() {
        Logger.warn("AudioController handle bluetooth disconnected");
        applyState();
    }

    public final void initialize() {
        Logger.debug("AudioController initializing...");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvatra.audio.RINGING");
        intentFilter.addAction("com.jalvatra.audio.IN_CALL");
        intentFilter.addAction("com.jalvatra.audio.NORMAL");
        // Registration errors are logged rather than thrown, so the Bluetooth setup below still
        // runs.
        try {
            // Android 13 added the exported flag; RECEIVER_NOT_EXPORTED lets only broadcasts from
            // this app reach the receiver, and older releases lack that overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(this.deviceReceiver, intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this.deviceReceiver, intentFilter);
            }
        } catch (Exception e) {
            Logger.warn("AudioController error registering broadcast receiver: "
                    + e);
        }
        // release later clears this listener before unregistering the helper, the reverse of this
        // order.
        this.bluetooth.register();
        this.bluetooth.setListener(this.bluetoothListener);
        Logger.debug("AudioController initialized");
    }

    public final void release() {
        Logger.debug("AudioController releasing...");
        if (this.bluetooth != null) {
            this.bluetooth.setListener(null);
            this.bluetooth.unregister();
        }
        // unregisterReceiver throws if the receiver was never registered, for instance when
        // initialize was not called or its registration failed; that case is only logged.
        try {
            this.context.unregisterReceiver(this.deviceReceiver);
        } catch (Exception e) {
            Logger.warn("AudioController error unregistering broadcast receiver: "
                    + e);
        }
        Logger.debug("AudioController released");
    }

    /**
     * The three action checks are separate ifs, but action holds one string, so at most one branch
     * runs; any other string does nothing.
     */
    final void applyState() {
        String action = this.pendingMode;
        if (action == null) {
            action = "com.jalvatra.audio.NORMAL";
        }
        if ("com.jalvatra.audio.IN_CALL".equals(action)) {
            AudioConfig config = AudioDeviceConfigs.getConfig();
            Logger.info(String
                    .format(
                            "AudioController device %s model: %s (%s)",
                            new Object[] { DeviceInfo.getManufacturer(),
                                    DeviceInfo.getModel(),
                                    DeviceInfo.getReleaseVersion() }));
            Logger.info("AudioController configuration " + config);
            // Stream 3 is STREAM_MUSIC; it is muted for the call unless hack bit 4 is set, and the
            // NORMAL branch unmutes it.
            if (!config.hasHack(4)) {
                this.audioManager.setStreamMute(3, true);
            }
            if (!config.hasHack(4)) {
                this.audioManager.setMicrophoneMute(false);
            }
            // Focus is requested on the voice call stream with AUDIOFOCUS_GAIN; a failure is
            // logged and the rest of the call setup continues.
            if(config.isAudioFocusRequested()) {
                try {
                    Logger.debug("AudioController requesting audio focus");
                    int i = this.audioManager.requestAudioFocus(this.audioFocusListener,
                            AudioManager.STREAM_VOICE_CALL,
                            AudioManager.AUDIOFOCUS_GAIN);
                    Logger.debug("AudioController requested audio focus result: " + i);

                } catch (Exception e) {
                    Logger.warn("AudioController request audio focus error: " + e);
                }
            }
            Logger.debug("AudioController set audio mode for configuration");
            // With hack bit 2, a tone is started and stopped at once on stream 0 (voice call) at
            // volume 1, and the generator is released right away.
            if (config.hasHack(2)) {
                ToneGenerator toneGenerator = new ToneGenerator(0, 1);
                toneGenerator.startTone(41);
                toneGenerator.stopTone();
                toneGenerator.release();
            }
            // While a Bluetooth headset is connected the mode is left alone;
            // handleBluetoothDisconnected later re-runs this branch to set it.
            if (!this.bluetooth.isConnected()) {
                int mode = config.resolveAudioMode();
                int xx = config.resolveAudioMode();
                boolean isGalaxy = config.hasHack(1);
                // With hack bit 1, a device whose resolved mode is not MODE_IN_CALL is first put
                // into MODE_IN_CALL and then into that mode; e.g. a resolved MODE_IN_COMMUNICATION
                // yields two setMode calls in that order.
                if (xx != AudioManager.MODE_IN_CALL && isGalaxy) {
                    Logger.info("AudioController applying galaxy hack");
                    setAudioMode(AudioManager.MODE_IN_CALL);
                }
                setAudioMode(mode);
            } else {
                Logger.debug("AudioController set audio mode for configuration skipped (bluetooth connected)");
            }
            // Stream 0 is STREAM_VOICE_CALL, unmuted last, after the mode is set.
            if (!config.hasHack(4)) {
                this.audioManager.setStreamMute(0, false);
            }
        }
        if ("com.jalvatra.audio.NORMAL".equals(action)) {
            AudioConfig config = AudioDeviceConfigs.getConfig();
            // Focus is abandoned only when the config also requests it on entering a call,
            // matching the IN_CALL branch.
            if(config.isAudioFocusRequested()) {
                Logger.debug("AudioController abandoned audio focus result: "
                        + this.audioManager.abandonAudioFocus(this.audioFocusListener));
            }
            setAudioMode(AudioManager.MODE_NORMAL);
            if (!config.hasHack(4)) {
                this.audioManager.setStreamMute(3, false);
            }
            if (this.bluetooth.isConnected()) {
                this.bluetooth.setEnabled(false);
            }
        }
        // Ringing only turns Bluetooth on, and only when the platform supports it and the dialer
        // setting is enabled; the audio mode is not touched.
        if ("com.jalvatra.audio.RINGING".equals(action)) {
            Logger.debug("Bluetooth checking...");
            boolean bs = BluetoothHelper.isSupported();
            boolean pr = VippieApplication.getSettings().isDialerEnabled();
            Logger.debug(String.format("Bluetooth supported:%b enabled:%b", bs, pr));
            if(bs && pr) {
                this.bluetooth.setEnabled(true);
            }
        }
    }

    /**
     * The notify methods only send the broadcast; nothing here waits for it to be handled.
     */
    public static void notifyRinging(Context aThis) {
        sendBroadcast(aThis,  new Intent("com.jalvatra.audio.RINGING"));
    }

    public static void notifyInCall(Context aThis) {
        sendBroadcast(aThis,  new Intent("com.jalvatra.audio.IN_CALL"));
    }


    public static void notifyNormal(Context aThis) {
        sendBroadcast(aThis,  new Intent("com.jalvatra.audio.NORMAL"));
    }

    /**
     * Send errors are logged with the action name and swallowed, so a failed send does not
     * propagate to the caller.
     */
    private static void sendBroadcast(Context aThis, Intent intent)
    {
        try {
            aThis.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.warn(String.format("AudioController error sending broadcast:%s e:%s",
                    intent.getAction(),
                    e));
        }
    }

    private void setAudioMode(int mode) {
        Logger.verbose("AudioManager setting audio manager mode: " + mode);
        this.audioManager.setMode(mode);
    }

}
