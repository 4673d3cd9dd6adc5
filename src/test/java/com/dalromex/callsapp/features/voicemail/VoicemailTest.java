package com.dalromex.callsapp.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.CallsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoicemailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        MainVoicemailActivity.messages.clear();
        AppHost.tearDown();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theVoicemailScreenLoadsTheSettingsAndSavesThemOnBack() throws Exception {
        Accounts.register("48", "600700802");
        MainVoicemailActivity voicemail = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        assertTrue(AppHost.await(() -> voicemail.settingsTask == null));
        CompoundButton toggle = (CompoundButton) voicemail.findViewById(R.id.voicemail_toggle_btn);
        assertEquals(false, toggle.isChecked());
        assertEquals(View.GONE, voicemail.findViewById(R.id.voicemail_main_panel).getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, voicemail.findViewById(R.id.voicemail_main_panel).getVisibility());
        ((TextView) voicemail.findViewById(R.id.voicemail_send_mail)).setText("me@mail.example");
        voicemail.onBackPressed();
        assertTrue(AppHost.await(voicemail::isFinishing));

        MainVoicemailActivity again = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        CompoundButton saved = (CompoundButton) again.findViewById(R.id.voicemail_toggle_btn);
        assertTrue(AppHost.await(() -> again.settingsTask == null));
        assertTrue(saved.isChecked());
        assertEquals("me@mail.example", text(again.getWindow().getDecorView(), R.id.voicemail_send_mail));
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void messagesLeftOnTheServerAreNotifiedCountedListedAndMarkedHeard() throws Exception {
        Accounts.register("48", "600700803");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppHost.startSipService();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));
        PJSIPWrapper.leaveVoicemail("\"Ann\" <sip:48501234567@voip.example>", 15);
        PJSIPWrapper.leaveVoicemail("\"Bob\" <sip:48501234568@voip.example>", 75);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.await(() -> shadowOf(notifications).getNotification(3) != null));
        assertEquals("2 new voicemail messages", shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
        assertEquals(0, VippieApplication.getMessageStore().getThreads(0).size());

        Intent open = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
        MainVoicemailActivity voicemail = Robolectric.buildActivity(MainVoicemailActivity.class, open).setup().get();
        View screen = voicemail.getWindow().getDecorView();
        assertEquals("2/0", text(screen, R.id.voicemail_text_new_unheard_count));
        assertEquals("0", text(screen, R.id.voicemail_text_old_count));
        voicemail.findViewById(R.id.voicemail_new_unheard_row).performClick();
        VoicemailList list = Robolectric.buildActivity(VoicemailList.class, shadowOf(voicemail).getNextStartedActivity()).setup().get();
        ListAdapter rows = list.getListAdapter();
        assertEquals(2, rows.getCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(i, null, list.getListView());
            shown.add(text(row, R.id.voicemail_from) + " " + text(row, R.id.voicemail_duration));
        }
        assertEquals(new HashSet<>(Arrays.asList("Ann 0:00:15", "Bob 0:01:15")), shown);
        voicemail.updateCounts();
        assertEquals("0/2", text(screen, R.id.voicemail_text_new_unheard_count));

        // A message's details: Listen calls the message on the server, as its list row does
        String id = ((VoicemailMessage) rows.getItem(0)).id;
        MessageDetails details = Robolectric.buildActivity(MessageDetails.class, new Intent(app, MessageDetails.class)
                .putExtra("msgid", id).putExtra("from", "48501234567")).setup().get();
        details.findViewById(R.id.listen_message_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        assertEquals("950msg" + id, calls.getCalls()[0].getUri().getUser());
        assertFalse(calls.getCalls()[0].getUri().hasNoHost());
    }
}
