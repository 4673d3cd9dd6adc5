package com.dalromex.callsapp.features.balance;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.DialerActivity;
import com.dalromex.callsapp.registration.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void theDialpadShowsTheAccountsBalanceFromTheService() throws Exception {
        Accounts.register("48", "600700800");
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        TextView balance = (TextView) dialer.findViewById(R.id.dialpad_btn_balance);
        assertTrue(AppHost.await(() -> "1.00".equals(balance.getText().toString())));
    }
}
