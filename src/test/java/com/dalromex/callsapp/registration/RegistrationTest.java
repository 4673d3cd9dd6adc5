package com.dalromex.callsapp.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private RegistrationActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /** Picks the country, types the number, submits and confirms it; returns the code the server sent to the full number. */
    private String requestCode(String country, String number, String full) throws Exception {
        Spinner countries = screen.findViewById(R.id.registration_country_spiner);
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().startsWith(country)) countries.setSelection(i);
        }
        ((TextView) screen.findViewById(R.id.registration_phone_number_value)).setText(number);
        screen.findViewById(R.id.registration_register_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.await(() -> screen.verificationCodeSection.getVisibility() == View.VISIBLE && screen.sendCodeButton.isEnabled()));
        return WebApiServer.smsCode(full);
    }

    private boolean submit(String code, int toast) throws Exception {
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.verification_code_value)).setText(code);
        screen.findViewById(R.id.registration_send_code_button).performClick();
        return AppHost.await(() -> screen.getString(toast).equals(ShadowToast.getTextOfLatestToast()) && screen.sendCodeButton.isEnabled());
    }

    private static String wrong(String code) {
        return code.equals("1000") ? "1001" : "1000";
    }

    @Test
    public void theCodeSentBySmsActivatesTheAccountAndOpensMain() throws Exception {
        // A mistyped number is locked once its code is asked for; its edit button opens it again.
        requestCode("Poland", "0501 234 560", "48501234560");
        screen.editNumberButton.performClick();
        assertTrue(screen.phoneNumberInput.isEnabled() && screen.registerButton.isShown());
        String code = requestCode("Poland", "0501 234 567", "48501234567");
        assertTrue(submit(wrong(code), R.string.registration_wrong_authorisation_code));

        ((TextView) screen.findViewById(R.id.verification_code_value)).setText(code);
        screen.findViewById(R.id.registration_send_code_button).performClick();
        assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && screen.getString(R.string.registration_activated_account).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        SettingsHost settings = VippieApplication.getSettings();
        assertTrue(settings.isRegistered2() && settings.getUserName().matches("\\d+") && settings.getPassword().length() == 13);
        assertEquals("48", settings.getCountryCode());
        assertEquals("48501234567", settings.getDisplayName());
    }

    @Test
    public void threeWrongCodesEndTheActivation() throws Exception {
        String code = requestCode("Poland", "501234568", "48501234568");
        assertTrue(submit(wrong(code), R.string.registration_wrong_authorisation_code));
        assertTrue(submit(wrong(code), R.string.registration_wrong_authorisation_code));
        assertTrue(submit(wrong(code), R.string.registration_too_many_authorisation_attempts));
    }
}
