package com.dalromex.callsapp.callslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.dialer.CallsTest;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.SipUri;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** The numbers the list shows, with their types, once it holds that many rows. */
    private static Map<String, Integer> rows(CallsLogActivity log, int count) throws Exception {
        ListAdapter list = log.getListAdapter();
        assertTrue(AppHost.await(() -> list.getCount() == count));
        Map<String, Integer> rows = new HashMap<String, Integer>();
        for (int i = 0; i < count; i++) {
            String shown = ((TextView) list.getView(i, null, log.getListView()).findViewById(R.id.calllog_row_number)).getText().toString();
            rows.put(shown, ((ContactType) list.getItem(i)).getType());
        }
        return rows;
    }

    @Test
    public void endedCallsAppearInTheCallsLogTabByTypeAndTheFiltersSelectThem() throws Exception {
        DialerTabsActivity tabs = CallsTest.signedIn();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        // An outgoing call, answered, then hung up
        VippieApplication.callDirect(SipUri.create("int48221234567", "", "221234567", ""));
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1 && calls.getCalls()[0].isConnected()));
        calls.hangUp(calls.getCalls()[0]);
        // An incoming call declined, and one whose caller gives up
        PJSIPWrapper.incomingCall("\"48601234567\" <sip:int48601234567@voip.example>", false);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        calls.hangUp(calls.getCalls()[0]);
        int id = PJSIPWrapper.incomingCall("\"1000002\" <sip:1000002@voip.example>", false);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        PJSIPWrapper.hangupCall(id);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 0));

        tabs.getTabHost().setCurrentTabByTag("TAB_CALLSLOG");
        CallsLogActivity log = (CallsLogActivity) tabs.getLocalActivityManager().getCurrentActivity();
        Map<String, Integer> all = rows(log, 3);
        assertEquals(Integer.valueOf(1), all.get("221234567"));
        assertEquals(Integer.valueOf(2), all.get("48601234567"));
        assertEquals(Integer.valueOf(2), all.get("1000002"));

        log.findViewById(R.id.call_log_filter_missed).performClick();
        assertTrue(rows(log, 2).values().stream().allMatch(type -> type == 2));
        log.findViewById(R.id.call_log_filter_in_out).performClick();
        assertEquals(all, rows(log, 3));
    }
}
