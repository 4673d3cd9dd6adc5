package com.dalromex.callsapp.callslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactInfoActivity;
import com.dalromex.callsapp.contacts.ContactsTabTest;
import com.dalromex.callsapp.dialer.CallsTest;
import com.dalromex.callsapp.messages.MessagesActivity;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.SipUri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallsLogTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /** The numbers the list shows, newest first, with their types, once it holds that many rows. */
    private static Map<String, Integer> rows(CallsLogActivity log, int count) throws Exception {
        ListAdapter list = log.getListAdapter();
        assertTrue(AppHost.await(() -> list.getCount() == count));
        Map<String, Integer> rows = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < count; i++) {
            View row = list.getView(i, null, log.getListView());
            String shown = ((TextView) row.findViewById(R.id.calllog_row_name)).getText() + " " + ((TextView) row.findViewById(R.id.calllog_row_number)).getText();
            rows.put(shown, ((ContactType) list.getItem(i)).getType());
        }
        return rows;
    }

    @Test
    public void endedCallsAppearInTheCallsLogTabByTypeAndTheFiltersSelectThem() throws Exception {
        ContactsTabTest.addContact("Ann Smith", "+48 600 700 701");
        DialerTabsActivity tabs = CallsTest.signedIn();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        // An outgoing call, answered
        VippieApplication.callDirect(SipUri.create("int48221234567", "", "221234567", ""));
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1 && calls.getCalls()[0].isConnected()));
        Call answered = calls.getCalls()[0];
        Thread.sleep(1100);
        // While it goes on, a caller who gives a name rings and gives up; the log knows him by his number
        int id = PJSIPWrapper.incomingCall("\"Bob\" <sip:48600700701@voip.example>", false);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 2));
        PJSIPWrapper.hangupCall(id);
        Thread.sleep(1100);
        // The answered call is hung up; it is logged at its start, so it is the oldest row
        calls.hangUp(answered);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 0));
        // An incoming call declined
        PJSIPWrapper.incomingCall("\"48601234567\" <sip:int48601234567@voip.example>", false);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        calls.hangUp(calls.getCalls()[0]);

        tabs.getTabHost().setCurrentTabByTag("TAB_CALLSLOG");
        CallsLogActivity log = (CallsLogActivity) tabs.getLocalActivityManager().getCurrentActivity();
        Map<String, Integer> all = rows(log, 3);
        assertEquals(Integer.valueOf(2), all.get("Ann Smith 48600700701"));
        assertEquals(Integer.valueOf(2), all.get("Unknown 48601234567"));
        assertEquals("Unknown 221234567", new ArrayList<String>(all.keySet()).get(2));
        assertEquals(Integer.valueOf(1), all.get("Unknown 221234567"));

        log.findViewById(R.id.call_log_filter_missed).performClick();
        assertTrue(rows(log, 2).values().stream().allMatch(type -> type == 2));
        log.findViewById(R.id.call_log_filter_in_out).performClick();
        assertEquals(all, rows(log, 3));
    }

    @Test
    public void theContactInfoOfAnEntryOpensItsChatAndCallsItsNumberOnTheNumbersServer() throws Exception {
        DialerTabsActivity tabs = CallsTest.signedIn();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        // Two missed calls from one number are one row
        for (int i = 0; i < 2; i++) {
            int id = PJSIPWrapper.incomingCall("\"48601234567\" <sip:int48601234567@voip.example>", false);
            assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
            PJSIPWrapper.hangupCall(id);
            assertTrue(AppHost.await(() -> calls.getCalls().length == 0));
        }
        tabs.getTabHost().setCurrentTabByTag("TAB_CALLSLOG");
        CallsLogActivity log = (CallsLogActivity) tabs.getLocalActivityManager().getCurrentActivity();
        assertEquals(Integer.valueOf(2), rows(log, 1).get("Unknown (2) 48601234567"));
        log.getListView().performItemClick(null, 0, 0);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();

        info.findViewById(R.id.int_sms).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("int48601234567", chat.getStringExtra("EXTRA_LOGIN"));
        info.findViewById(R.id.int_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        assertEquals("sip:int48601234567@voip.example", calls.getCalls()[0].getUri().getFullString());
    }
}
