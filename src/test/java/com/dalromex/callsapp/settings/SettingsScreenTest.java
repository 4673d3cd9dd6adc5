package com.dalromex.callsapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void aSettingChangedOnTheScreenIsKeptWhereTheAppReadsIt() throws Exception {
        Accounts.register("48", "600300300");
        assertTrue(VippieApplication.getSettings().isVippieRingtoneEnabled());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        PreferenceScreen sounds = (PreferenceScreen) screen.findPreference("settings_screen_system");
        CheckBoxPreference appRingtone = (CheckBoxPreference) screen.findPreference("settings_use_vippie_ringtone");
        assertTrue(appRingtone.isChecked() && !screen.findPreference("settings_key_ringtone").isEnabled());

        sounds.onItemClick(null, null, 0, 0);
        assertFalse(appRingtone.isChecked());
        assertTrue(screen.findPreference("settings_key_ringtone").isEnabled());
        controller.pause().stop().destroy();
        assertFalse(VippieApplication.getSettings().isVippieRingtoneEnabled());

        // Read again from what the app stored, as after a restart.
        SettingsManagerImpl.clearInstance();
        assertFalse(VippieApplication.getSettings().isVippieRingtoneEnabled());
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBoxPreference) screen.findPreference("settings_use_vippie_ringtone")).isChecked());
    }

    @Test
    public void textBeyondLatin1IsReadBackAsSavedAndAFileSavedAByteACharacterStillReads() throws Exception {
        Accounts.register("48", "600300301");
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_password").setStringValue("hasło€1");
        VippieApplication.getSettings().getSettingsStore().save();
        SettingsManagerImpl.clearInstance();
        assertEquals("hasło€1", VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_password").getStringValue());

        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("vippie_settings", 0)) {
            out.write("settings_key_password=caf\u00e9\n".getBytes("ISO-8859-1"));
        }
        SettingsManagerImpl.clearInstance();
        assertEquals("caf\u00e9", VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_password").getStringValue());
    }
}
