package com.dalromex.callsapp.features.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IMarketBillingService;
import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;
import com.dalromex.callsapp.payment.google.GooglePaymentsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        IMarketBillingService.Stub.setResponseCode(3);
        AppHost.tearDown();
    }

    @Test
    public void theRechargeScreenListsTheShopsAmountsAndAPurchaseStaysUnpaid() throws Exception {
        Accounts.register("48", "600700804");
        Robolectric.buildActivity(DialerTabsActivity.class).setup();
        AppHost.startSipService();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));

        // The Market stand-in answers "billing unavailable": the screen says so and closes.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = (TextView) recharge.findViewById(R.id.recharge_balance);
        assertTrue(AppHost.await(() -> "$1.00".equals(balance.getText().toString())));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(recharge.getString(R.string.billing_not_supported_message), shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.await(recharge::isFinishing));

        IMarketBillingService.Stub.setResponseCode(0);
        RechargeActivity open = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ViewGroup amounts = (ViewGroup) open.findViewById(R.id.recharge_list);
        assertTrue(AppHost.await(() -> amounts.getChildCount() == 3));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            shown.append(((TextView) amounts.getChildAt(i).findViewById(R.id.recharge_row_value)).getText()).append(' ');
        }
        assertEquals("$5 $10 $20 ", shown.toString());
        amounts.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open.isFinishing());

        // The Market tells of a purchase; without the Market's key its data passes no check.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(app.getPackageName())
                .putExtra("inapp_signed_data", "{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\",\"purchaseState\":0,\"purchaseTime\":1}]}")
                .putExtra("inapp_signature", "c2lnbmVk"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && GooglePaymentsService.class.getName().equals(started.getComponent().getClassName())) start = started;
        }
        Robolectric.buildService(GooglePaymentsService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(open.getString(R.string.billing_transaction_finished_ok)));
        assertEquals("$1.00", ((TextView) open.findViewById(R.id.recharge_balance)).getText().toString());
    }
}
