package com.dalromex.callsapp.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.SipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainRoutesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallOpensTheRegistration() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(RegistrationActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStoredAccountOpensTheTabsOnTheDialpadAndRegisters() throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RegistrationActivity.completeRegistration(registration, "1000001", "secret", "48", "501234567");
        Intent toMain = next(registration);
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        Intent toTabs = next(main);
        assertEquals(DialerTabsActivity.class.getName(), toTabs.getComponent().getClassName());
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, toTabs).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(5, host.getTabWidget().getTabCount());
        assertEquals("TAB_DIALPAD", host.getCurrentTabTag());

        // The hello check runs in the background; then the SIP manager starts the service, which
        // registers the stored account on the engine.
        SipService service = AppHost.startSipService().get();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));
    }
}
