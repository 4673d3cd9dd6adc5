package com.dalromex.callsapp.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.registration.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void messagesTheServiceSendsAreCountedListedAndMarkedHeard() throws Exception {
        Accounts.register("48", "600700803");
        String row = "<voicemail_message><id>%s</id><caller_ani>4850123456%s</caller_ani><display_name>%s</display_name>"
                + "<message_type>%s</message_type><message_start>2024-05-0%s 10:00:00</message_start><duration>%s</duration></voicemail_message>";
        String xml = "<?xml version=\"1.0\"?><voicemail_messages>" + String.format(row, "11", "7", "Ann", "0", "1", "15")
                + String.format(row, "12", "8", "Bob", "0", "2", "75") + String.format(row, "10", "7", "Ann", "2", "1", "5") + "</voicemail_messages>";
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.dalromex.callsapp.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("EXTRA_MESSAGE_FROM", "sip:950msg@voip.example").putExtra("EXTRA_CONTENT_TYPE", "text/plain")
                .putExtra("EXTRA_MESSAGE_BODY", xml).putExtra("EXTRA_MESSAGE_ID", "m1"));
        shadowOf(Looper.getMainLooper()).idle();

        MainVoicemailActivity voicemail = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        View screen = voicemail.getWindow().getDecorView();
        assertEquals("2/0", text(screen, R.id.voicemail_text_new_unheard_count));
        assertEquals("1", text(screen, R.id.voicemail_text_old_count));
        voicemail.findViewById(R.id.voicemail_new_unheard_row).performClick();
        VoicemailList list = Robolectric.buildActivity(VoicemailList.class, shadowOf(voicemail).getNextStartedActivity()).setup().get();
        ListAdapter rows = list.getListAdapter();
        assertEquals(2, rows.getCount());
        View newest = rows.getView(0, null, list.getListView());
        assertEquals("Bob", text(newest, R.id.voicemail_from));
        assertEquals("0:01:15", text(newest, R.id.voicemail_duration));
        voicemail.updateCounts();
        assertEquals("0/2", text(screen, R.id.voicemail_text_new_unheard_count));
    }
}
