package com.dalromex.callsapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.pjsipwrapper.PJSIPListener;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private DialerTabsActivity tabs;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
        settings.getSetting("settings_key_user_name").setStringValue("1000001");
        settings.getSetting("settings_key_password").setStringValue("secret");
        settings.getSetting("settings_key_first_run").setBooleanValue(false);
        settings.getSetting("settings_key_registered").setBooleanValue(true);
        settings.getSetting("settings_key_country_code").setStringValue("48");
        settings.getSetting("settings_key_display_name").setStringValue("48501234567");
        settings.save();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tabs = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.startSipService();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));
    }

    private static Vector<ChatContact> messages(String address) {
        return VippieApplication.getMessageStore().getMessagesByAddress(0, address);
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void aMessageTypedInTheMessagesTabGoesOutIsSentAndItsThreadShows() throws Exception {
        tabs.getTabHost().setCurrentTabByTag("TAB_MESSAGES");
        MsgThreadsActivity threads = (MsgThreadsActivity) tabs.getLocalActivityManager().getCurrentActivity();
        threads.findViewById(R.id.btn_messages_new).performClick();
        Intent toChat = shadowOf(threads).getNextStartedActivity();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, toChat).setup().get();
        ((EditText) chat.findViewById(R.id.edt_recipient_number)).setText("48600700800");
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("hello");
        chat.findViewById(R.id.btn_message_send).performClick();

        Vector stored = VippieApplication.getMessageStore().getMessagesByAddress(0, "48600700800");
        assertEquals(1, stored.size());
        ChatContact sent = (ChatContact) stored.get(0);
        assertEquals("hello", sent.getText());
        assertTrue(AppHost.await(() -> ((ChatContact) VippieApplication.getMessageStore().getMessagesByAddress(0, "48600700800").get(0)).isSent()));
        ListView list = (ListView) threads.findViewById(R.id.messages_threads_list);
        assertTrue(AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }

    @Test
    public void aMessageTheEngineReportsIsStoredShownInItsThreadAndNotified() throws Exception {
        Field f = PJSIPWrapper.class.getDeclaredField("listener");
        f.setAccessible(true);
        PJSIPListener engine = (PJSIPListener) f.get(null);
        engine.onMessageReceived("\"48600700800\" <sip:1000002@voip.example>", "text/plain", "~[ID:abc]hi there", "m1");
        assertTrue(AppHost.await(() -> messages("48600700800").size() == 1));
        assertEquals("hi there", messages("48600700800").get(0).getText());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        assertTrue(AppHost.await(() -> chat.getListAdapter().getCount() == 1));
    }
}
