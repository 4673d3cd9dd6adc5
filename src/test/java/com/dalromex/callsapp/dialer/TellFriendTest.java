package com.dalromex.callsapp.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.contacts.ContactsActivityPopup;
import com.dalromex.callsapp.registration.Accounts;
import com.jalvatra.util.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TellFriendTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void invitationsBySmsShareAPickedContactAndTwitterCarryTheAccountsLink() throws Exception {
        String login = Accounts.register("48", "600700805");
        TellFriendActivity tell = Robolectric.buildActivity(TellFriendActivity.class).setup().get();
        TextView link = (TextView) tell.findViewById(R.id.tell_friend_link);
        assertTrue(AppHost.await(() -> link.length() > 0));
        assertEquals("http://www.dialer-site.example/invite/" + login, link.getText().toString());
        assertEquals(link, tell.linkSwitcher.getCurrentView());
        String text = tell.getString(R.string.more_tell_text_facebook) + " " + link.getText();

        tell.findViewById(R.id.tell_friend_sms).performClick();
        Intent sms = shadowOf(tell).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        tell.findViewById(R.id.tell_friend_share).performClick();
        Intent share = shadowOf(tell).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        tell.findViewById(R.id.tell_friend_pick).performClick();
        Intent pick = shadowOf(tell).getNextStartedActivity();
        assertEquals(ContactsActivityPopup.class.getName(), pick.getComponent().getClassName());
        shadowOf(tell).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uri", new Uri("48501234567", null, null, "")));
        Intent picked = shadowOf(tell).getNextStartedActivity();
        assertEquals("smsto:48501234567", picked.getDataString());
        assertEquals(text, picked.getStringExtra("sms_body"));

        tell.findViewById(R.id.tell_friend_twitter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tweet.class.getName(), shadowOf(tell).getNextStartedActivity().getComponent().getClassName());
    }
}
