package com.dalromex.callsapp.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /** Types the feedback, submits it and answers the e-mail dialog. */
    private static void send(FeedbackActivity feedback, String text, String email) {
        ((TextView) feedback.findViewById(R.id.feedback_text)).setText(text);
        feedback.findViewById(R.id.feedback_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackFromTheHelpScreenIsSentAndTheResultTold() throws Exception {
        Accounts.register("48", "600700806");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.help_feedback).performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();

        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        send(feedback, "Calls drop after a minute", "me@mail");
        assertEquals(feedback.getString(R.string.feedback_email_invalid), ShadowToast.getTextOfLatestToast());

        String password = VippieApplication.getSettings().getPassword();
        VippieApplication.getSettings().getSettingsStore().setString("settings_key_password", "wrong");
        send(feedback, "Calls drop after a minute", "me@mail.example");
        assertTrue(AppHost.await(() -> feedback.getString(R.string.feedback_not_sent).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());

        VippieApplication.getSettings().getSettingsStore().setString("settings_key_password", password);
        send(feedback, "Calls drop after a minute", "me@mail.example");
        assertTrue(AppHost.await(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }
}
