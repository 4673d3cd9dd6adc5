package com.dalromex.callsapp.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    private static MyProfileActivity open() throws Exception {
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertTrue(AppHost.await(() -> screen.profile != null || ShadowToast.getLatestToast() != null));
        return screen;
    }

    private static String text(MyProfileActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileIsLoadedAndSavedThroughTheProfileServiceAndTheStatusIsKept() throws Exception {
        Accounts.register("48", "600400400");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity screen = controller.get();
        assertTrue(AppHost.await(() -> screen.profile != null));
        assertEquals("", text(screen, R.id.profile_email_val));
        assertEquals("48600400400", text(screen, R.id.profile_your_number_val));
        assertFalse(screen.shareNumberToggle.isChecked());

        screen.emailField.setText("ann@mail.example");
        screen.shareNumberToggle.setChecked(true);
        ((TextView) screen.findViewById(R.id.profile_status)).setText("Out for lunch");
        controller.pause().stop().destroy();
        assertEquals("Out for lunch", VippieApplication.getSettings().getSipPresenceStatus());

        MyProfileActivity again = open();
        assertEquals("ann@mail.example", text(again, R.id.profile_email_val));
        assertTrue(again.shareNumberToggle.isChecked());
        assertEquals("Out for lunch", text(again, R.id.profile_status));
    }

    @Test
    public void aProfileTheServiceRefusesIsReported() throws Exception {
        Accounts.register("48", "600400401");
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_password").setStringValue("wrong");
        MyProfileActivity screen = open();
        assertEquals(screen.getString(R.string.profile_error), ShadowToast.getTextOfLatestToast());
    }
}
