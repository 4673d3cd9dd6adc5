/*
 * Maps device models, optionally narrowed to an OS release, to the AudioConfig that call audio
 * code should use. The static block fills the table once, on first use of the class. getConfig
 * picks the entry for the running device when currentConfig is still null and caches it there.
 * Later calls then return that same object for the life of the process.
 */
package com.jalvatra.pjsipwrapper;

import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.util.Logger;

import java.util.HashMap;

/**
 * Looks up in hard-coded setting database required audio device configuration
 */
public final class AudioDeviceConfigs
{
    /**
     * A plain AudioConfig with its field defaults, used when no entry matches.
     */
    private static final AudioConfig defaultConfig;
    private static AudioConfig currentConfig;
    private static HashMap configs;
    /**
     * One instance, shared by both entries that enable preprocessing.
     */
    private static SoundPreprocessor preprocessor;

    /**
     * 2 when the chosen config uses OpenSL, otherwise 1; e.g. any entry with routing 0 gives 1.
     */
    public static int getAudioType() {
        return AudioDeviceConfigs.getConfig().usesOpenSl() ? 2 : 1;
    }

    private static DeviceKey deviceKey(String deviceName)
    {
        return new DeviceKey(deviceName);
    }

    private static DeviceKey deviceKeyWithVersion(String deviceName, String release)
    {
        return new DeviceKey(deviceName, release);
    }

    /**
     * A repeated key is logged as an error and the later config replaces the earlier one, so
     * registration order decides.
     */
    private static void register(DeviceKey key, AudioConfig config)
    {
        if(configs.containsKey(key))
        {
            Logger.error((new StringBuilder()).append("PJSIPAudioDevices duplicate configuration detected for ").append(key).toString());
        }
        configs.put(key, config);
    }

    public static AudioConfig getConfig()
    {
        DeviceKey specificKey;
        if(currentConfig == null)
        {
            String release = DeviceInfo.getReleaseVersion();
            String model = DeviceInfo.getModel();
            Logger.debug((new StringBuilder()).append("PJSIPAudioDevices: found model: ").append(model).toString());
            // A null model becomes "" so toLowerCase cannot fail and the lookup still runs.
            if(model == null)
            {
                model = "";
            }
            String deviceName = model.toLowerCase();
            // An exact model-and-release match comes first, then the same model with release
            // "any". E.g. model "GT-I9000" on 2.3.3 finds the 2.3.3 entry with mode 2 and mic gain
            // 0.2, while on 2.3.5 it looks for ("gt-i9000", "any").
            specificKey = new DeviceKey(deviceName, release);
            AudioConfig specificConfig = (AudioConfig)configs.get(specificKey);
            if(specificConfig == null)
            {
                DeviceKey anyReleaseCofig = new DeviceKey(deviceName, "any");
                specificConfig = (AudioConfig)configs.get(anyReleaseCofig);
            }
            // A miss caches defaultConfig as well, so once currentConfig is non-null this lookup
            // is skipped.
            currentConfig = specificConfig != null ? specificConfig : defaultConfig;
        }
        return currentConfig;
    }

    /**
     * Static initializers run in textual order, so the fields above are still unset here; the
     * preprocessor and the map must be created before the first register call.
     */
    static 
    {
        preprocessor = new SoundPreprocessor();
        defaultConfig = new AudioConfig();
        configs = new HashMap();
        // Keys are lowercase because getConfig lowercases the model before lookup; addHack(3) sets
        // both bit 1 and bit 2.
        register(deviceKey("gt-i9000"), (new AudioConfig()).addHack(3).setRouting(0));
        register(deviceKeyWithVersion("gt-i9000", "2.2"), (new AudioConfig()).addHack(2).setRouting(0).setMode(0));
        register(deviceKeyWithVersion("gt-i9000", "2.2.1"), (new AudioConfig()).addHack(3).setRouting(0).setMode(2).setMicGain(0.8F));
        register(deviceKeyWithVersion("gt-i9000", "2.3.3"), (new AudioConfig()).addHack(3).setRouting(0).setMode(2).setMicGain(0.2F).setPreprocessor(preprocessor));
        register(deviceKeyWithVersion("gt-i9000", "2.3.4"), (new AudioConfig()).addHack(3).setRouting(0).setMode(2).setMicGain(0.8F));
        register(deviceKeyWithVersion("gt-i9000", "2.3.6"), (new AudioConfig()).removeHack(1).addHack(2).setRouting(0).setMode(0).setMicGain(0.8F));
        register(deviceKey("shv-e110"), (new AudioConfig()).setRouting(0));
        register(deviceKey("shv-e160"), (new AudioConfig()).setRouting(0));
        register(deviceKey("gt-i9001"), (new AudioConfig()).addHack(1).setRouting(0));
        register(deviceKey("gt-i9003"), (new AudioConfig()).addHack(1));
        register(deviceKey("gt-i9070"), (new AudioConfig()).setWideband());
        register(deviceKey("gt-i9100"), (new AudioConfig()).setRouting(0));
        register(deviceKey("shv-e110s"), (new AudioConfig()).setRouting(0));
        register(deviceKeyWithVersion("gt-i9100", "2.3.3"), (new AudioConfig()).setRouting(2));
        register(deviceKeyWithVersion("gt-i9100", "4.0.3"), (new AudioConfig()).setRouting(0).setMicGain(2F));
        register(deviceKey("gt-s5360"), (new AudioConfig()).setMode(0));
        register(deviceKey("gt-s5361"), (new AudioConfig()).setMode(0));
        register(deviceKey("gt-s5362"), (new AudioConfig()).setMode(0));
        register(deviceKey("gt-s5363"), (new AudioConfig()).setMode(0));
        register(deviceKey("gt-s6102"), (new AudioConfig()).setMode(0));
        register(deviceKey("gt-p1000"), (new AudioConfig()).setRouting(0));
        register(deviceKey("gt-p1010"), (new AudioConfig()).setRouting(0));
        register(deviceKey("nexus s"), (new AudioConfig()).setRouting(0));
        register(deviceKey("nexus s 4g"), (new AudioConfig()).setRouting(0));
        register(deviceKey("desire"), (new AudioConfig()).setRouting(0));
        register(deviceKeyWithVersion("desire hd", "2.3.3"), (new AudioConfig()).setRouting(0).setMicGain(0.4F).setPreprocessor(preprocessor));
        register(deviceKey("mb525"), (new AudioConfig()).removeHack(2).setMode(0));
        register(deviceKey("gt-i5800"), (new AudioConfig()).setMode(2));
        register(deviceKey("m18a"), (new AudioConfig()).setRouting(0));
        register(deviceKey("sch-i510"), (new AudioConfig()).setRouting(0));
        register(deviceKey("sch-i520"), (new AudioConfig()).setRouting(0));
        register(deviceKey("adr6400l"), (new AudioConfig()).setRouting(0));
        register(deviceKey("thunderbolt"), (new AudioConfig()).setRouting(0));
        register(deviceKey("gt-p7510"), (new AudioConfig()).setRouting(0));
        register(deviceKeyWithVersion("htc one x", "4.0.4"), (new AudioConfig()).setMode(0));
    }
}
