/*
 * Supplies a fixed codec table and ties each codec's enabled flag to a boolean stored setting.
 * applySettings reads the settings, sets every codec's flag and then runs the base class's
 * applySettings; registerCodec passes a codec's name, priority and media type to the SIP service.
 */
package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.Setting;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.Codec;
import com.jalvatra.util.Logger;

public final class CodecSettings extends com.jalvatra.sip.BaseCodecSettings {

    // name, priority, media type
    private static final Codec[] codecs = {
            new Codec("G729", 1, 0),
            new Codec("G722/16000", 0, 0),
            new Codec("PCMU/8000", 0, 0),
            new Codec("PCMA/8000", 0, 0),
            new Codec("SILK/8000", 0, 0),
            new Codec("SILK/12000", 0, 0),
            new Codec("SILK/16000", 0, 0),
            new Codec("SILK/24000", 0, 0),
            new Codec("GSM/8000", 0, 0),
            new Codec("AMR/8000/1", 2, 0),
            new Codec("AMR-WB/16000/1", 0, 0),
            new Codec("speex/16000", 0, 0),
            new Codec("speex/8000", 0, 0),
            new Codec("iLBC/8000", 0, 0),
            new Codec("H264/116", 4, 1),
            new Codec("H264/117", 0, 1),
            new Codec("H263-1998/115", 0, 1),
            new Codec("H263/34", 0, 1) }; 

    protected CodecSettings() {
        super();
    }

    @Override
    public final void setListener(final Account account) {
        super.setListener(account);
    }

    @Override
    public final void initialize() {
        super.initialize();
    }

    @Override
    public final Codec[] getCodecs() {
        return codecs;
    }

    @Override
    public final void applySettings() {
        final SettingsManager manager = VippieApplication.getSettings().getSettingsStore();

        for (final Codec codec : codecs) {
                boolean isEnabled;
                if (codec.isVideo()) { // video codec?
                    final Setting setting = manager.getSetting(settingKey(codec));
                    // A missing setting counts as disabled, so a codec is on only when its key
                    // exists and holds true.
                    isEnabled = setting != null && setting.getBooleanValue();
                } else {
                    final Setting setting = manager.getSetting(settingKey(codec));
                    isEnabled = setting != null && setting.getBooleanValue();
                }
                codec.setEnabled(isEnabled);
        }

        // Runs only after every codec's flag has been updated.
        super.applySettings();
    }

    @Override
    public final void registerCodec(final Codec codec) {
        try {
            Logger.info(codec.getName() + " - priority: "  + codec.getPriority() + " - type: " + codec.getType());
            SipManager.getService().setAccountPriority(codec.getName(), codec.getPriority(), codec.getType());
        } catch (final Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Builds the key from the codec name, turning slashes and hyphens into underscores; for
     * example AMR-WB/16000/1 becomes settings_key_AMR_WB_16000_1.
     */
    private static String settingKey(final Codec codec) {
        return ("settings_key_" + codec.getName()).replace("/", "_").replace("-", "_");
    }

}
