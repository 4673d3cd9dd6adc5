package com.dalromex.callsapp.features.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.CheckrateActivity;
import com.dalromex.callsapp.dialer.DialerActivity;
import com.dalromex.callsapp.registration.Accounts;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    private static String rows(ViewGroup list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.rate_row_country)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.rate_row_rate)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void theRatesScreenListsTheRatesOfTheCountryPickedAndTellsWhenTheyCantBeHad() throws Exception {
        RatesActivity rates = Robolectric.buildActivity(RatesActivity.class).setup().get();
        Spinner countries = (Spinner) rates.findViewById(R.id.rates_country_spiner);
        ViewGroup calls = (ViewGroup) rates.findViewById(R.id.rates_cr), sms = (ViewGroup) rates.findViewById(R.id.rates_sr);
        assertEquals(View.GONE, rates.findViewById(R.id.rates_call_rates).getVisibility());
        List<String> names = Arrays.asList(rates.getResources().getStringArray(R.array.countries_list));
        countries.setSelection(names.indexOf("Poland [PL] (+48)"));
        assertTrue(AppHost.await(() -> calls.getChildCount() == 2));
        assertEquals("Poland=0.015 " + rates.getString(R.string.dialpad_rate_suffix) + ";Poland Mobile=0.050 " + rates.getString(R.string.dialpad_rate_suffix) + ";", rows(calls));
        assertEquals("Poland=$0.070;Poland Mobile=$0.070;", rows(sms));
        assertEquals(View.VISIBLE, rates.findViewById(R.id.rates_sms_rates).getVisibility());

        WebApiServer.stop();
        try {
            countries.setSelection(names.indexOf("Germany [DE] (+49)"));
            assertTrue(AppHost.await(() -> calls.getChildCount() == 0));
            assertEquals(rates.getString(R.string.registration_problem_with_internet_connection), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, rates.findViewById(R.id.rates_sms_rates).getVisibility());
        } finally {
            WebApiServer.start();
        }
    }

    @Test
    public void theCheckRateScreenAndTheDialpadShowTheRateOfANumber() throws Exception {
        Accounts.register("48", "600700801");
        // The contact menu's check-rate item hands the number over; the screen checks it at once.
        CheckrateActivity check = Robolectric.buildActivity(CheckrateActivity.class, new Intent().putExtra("EXTRA_PREFIX", "4915123456")).setup().get();
        assertEquals(View.GONE, check.findViewById(R.id.checkrate_btn_checkrate).getVisibility());
        assertTrue(AppHost.await(() -> "4915123456|0.080|12 min".equals(shown(check))));
        CheckrateActivity typed = Robolectric.buildActivity(CheckrateActivity.class).setup().get();
        ((TextView) typed.findViewById(R.id.checkrate_prefix)).setText("+44 7700 900123");
        typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
        assertTrue(AppHost.await(() -> "+44 7700 900123|0.090|11 min".equals(shown(typed))));
        ((TextView) typed.findViewById(R.id.checkrate_prefix)).setText("+999123456");
        typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
        assertTrue(AppHost.await(() -> "+999123456||".equals(shown(typed))));

        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        for (int key : new int[] { R.id.dialpad_btn_4, R.id.dialpad_btn_8, R.id.dialpad_btn_2, R.id.dialpad_btn_2, R.id.dialpad_btn_1 }) {
            View button = dialer.findViewById(key);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        TextView rate = (TextView) dialer.findViewById(R.id.dialpad_checkrate);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(AppHost.await(() -> rate.getVisibility() == View.VISIBLE));
        assertEquals("0.015 " + dialer.getString(R.string.dialpad_rate_suffix) + "  -  48221", rate.getText().toString());
    }

    private static String shown(CheckrateActivity check) {
        return ((TextView) check.findViewById(R.id.checkrate_info_destination_value)).getText() + "|"
                + ((TextView) check.findViewById(R.id.checkrate_info_rate_value)).getText() + "|"
                + ((TextView) check.findViewById(R.id.checkrate_info_duration_value)).getText();
    }
}
