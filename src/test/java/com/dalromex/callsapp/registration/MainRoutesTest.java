package com.dalromex.callsapp.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TabHost;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.SipService;
import com.jalvatra.pjsipwrapper.PJSIPListener;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
    public void aStoredAccountOpensTheTabsOnTheDialpadRegistersAndRegistersAgainWhenTheNetworkReturns() throws Exception {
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
        ServiceController<SipService> service = AppHost.startSipService();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));

        // Offline, the server refuses the registration (403): a registration is scheduled
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Field engine = PJSIPWrapper.class.getDeclaredField("listener");
        engine.setAccessible(true);
        ((PJSIPListener) engine.get(null)).onRegistrationStateChanged(403, new String[] { "Forbidden", "" });
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(AppHost.await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null));
        assertFalse(VippieApplication.getSipManager().isRegistered());
        // Back online, the alarm asks for the running SIP service again, which registers the account
        shadowOf(network).setActiveNetworkInfo(online);
        while (shadowOf(app).getNextStartedService() != null) {
        }
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Intent[] again = new Intent[1];
        assertTrue(AppHost.await(() -> (again[0] = shadowOf(app).getNextStartedService()) != null));
        service.withIntent(again[0]).startCommand(0, 2);
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));
    }
}
