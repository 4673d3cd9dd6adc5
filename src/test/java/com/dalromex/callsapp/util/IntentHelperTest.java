package com.dalromex.callsapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.registration.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void aSendToFromAnotherAppOpensTheChatOnTheMessagesTab() throws Exception {
        Accounts.register("48", "600700700");
        Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:0501 234 567"))).setup().get();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("TAB_MESSAGES", tabs.getTabHost().getCurrentTabTag());
        Intent chat;
        do {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!MessagesActivity.class.getName().equals(chat.getComponent().getClassName()));
        assertEquals("48501234567", chat.getStringExtra("EXTRA_ADDRESS"));
    }
}
