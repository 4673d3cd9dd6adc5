package com.dalromex.callsapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentUtils;
import com.dalromex.callsapp.features.attachment.AudioRecordActivity;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.push.PushNotificationActivity;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.pjsipwrapper.PJSIPListener;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private ActivityController<DialerTabsActivity> tabsScreen;
    private DialerTabsActivity tabs;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
        settings.getSetting("settings_key_user_name").setStringValue(account("48501234567"));
        settings.getSetting("settings_key_password").setStringValue("pw48501234567");
        settings.getSetting("settings_key_first_run").setBooleanValue(false);
        settings.getSetting("settings_key_registered").setBooleanValue(true);
        settings.getSetting("settings_key_country_code").setStringValue("48");
        settings.getSetting("settings_key_display_name").setStringValue("48501234567");
        settings.save();
    }

    /** The user opens the app: the tabs, and the SIP service registered. */
    private void open() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tabsScreen = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        tabs = tabsScreen.get();
        AppHost.startSipService();
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered()));
    }

    /** The login of the number's account on the web API stand-in, made as registration makes it. */
    private static String account(String number) throws Exception {
        String register = "https://api.service.example/register.ashx";
        List<NameValuePair> form = new ArrayList<>(Arrays.asList(new BasicNameValuePair("pn", number), new BasicNameValuePair("cc", "48"),
                new BasicNameValuePair("udid", number)));
        String answer = new HttpFormPoster().post(form, register, null);
        if (answer.startsWith("{")) {
            return new JSONObject(answer).getString("l");
        }
        form.add(new BasicNameValuePair("p", "pw" + number));
        form.add(new BasicNameValuePair("code", WebApiServer.smsCode(number)));
        return new HttpFormPoster().post(form, register, null);
    }

    private static Vector<ChatContact> messages(String address) {
        return VippieApplication.getMessageStore().getMessagesByAddress(0, address);
    }

    /** The listener the app set on the engine. */
    private static PJSIPListener engine() throws Exception {
        Field listener = PJSIPWrapper.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (PJSIPListener) listener.get(null);
    }

    /** A message from the far end as the engine reports it to the listener the app set. */
    private static void receive(String body, String id) throws Exception {
        engine().onMessageReceived("\"48600700800\" <sip:1000002@voip.example>", "text/plain", body, id);
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void aMessageTypedInTheMessagesTabGoesOutIsSentAndItsThreadShows() throws Exception {
        open();
        tabs.getTabHost().setCurrentTabByTag("TAB_MESSAGES");
        MsgThreadsActivity threads = (MsgThreadsActivity) tabs.getLocalActivityManager().getCurrentActivity();
        threads.findViewById(R.id.btn_messages_new).performClick();
        Intent toChat = shadowOf(threads).getNextStartedActivity();
        // The chat covers the tabs while it is open, and the list is back once it is closed
        tabsScreen.pause();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, toChat).setup().get();
        ((EditText) chat.findViewById(R.id.edt_recipient_number)).setText("48600700800");
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("hello");
        chat.findViewById(R.id.btn_message_send).performClick();

        assertEquals("hello", messages("48600700800").get(0).getText());
        assertTrue(AppHost.await(() -> messages("48600700800").get(0).isSent()));
        tabsScreen.resume();
        ListView list = (ListView) threads.findViewById(R.id.messages_threads_list);
        assertTrue(AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("48600700800 (1)", ((TextView) row.findViewById(R.id.messages_threads_list_row_address)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.messages_threads_list_row_thumbnail)).getText().toString());
    }

    @Test
    public void aMessageTheEngineReportsIsStoredShownInItsThreadAndNotified() throws Exception {
        open();
        receive("~[ID:abc]hi there", "m1");
        assertTrue(AppHost.await(() -> messages("48600700800").size() == 1));
        assertEquals("hi there", messages("48600700800").get(0).getText());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        assertTrue(AppHost.await(() -> chat.getListAdapter().getCount() == 1));
        // Opened, its messages are read.
        assertTrue(AppHost.await(() -> messages("48600700800").get(0).isRead()));
        // While its chat is open, a message shows there and not in the status bar.
        assertNull(shadowOf(notifications).getNotification(2));
        receive("~[ID:abd]and again", "m3");
        assertTrue(AppHost.await(() -> chat.getListAdapter().getCount() == 2));
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void aMessageTheFarEndDoesNotTakeIsMarkedNotSentAndSentAgainInItsPlace() throws Exception {
        open();
        VippieApplication.openMessagesWithLogin(tabs, SipUri.create(account("48600700800"), "", "48600700800", ""));
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
        // The far end does not answer: the engine reports 408 for the message, not the stand-in's 200.
        PJSIPListener engine = engine();
        PJSIPWrapper.setListener(null);
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("hello");
        chat.findViewById(R.id.btn_message_send).performClick();
        assertTrue(AppHost.await(() -> !PJSIPWrapper.getMessages().isEmpty()));
        PJSIPWrapper.setListener(engine);
        String id = messages("48600700800").get(0).getConfirmationId();
        engine.onMessageSendStatus(PJSIPWrapper.getMessages().get(0)[0], id, 408);
        ListView list = chat.getListView();
        assertTrue(AppHost.await(() -> list.getChildCount() == 1
                && "Not sent".equals(((TextView) list.getChildAt(0).findViewById(R.id.messages_list_row_date)).getText().toString())));
        list.getChildAt(0).performLongClick();
        assertEquals("Send again", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1).toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.await(() -> messages("48600700800").get(0).isSent()));
        assertEquals(1, messages("48600700800").size());
        assertEquals(id, messages("48600700800").get(0).getConfirmationId());
    }

    @Test
    public void anImageIsUploadedToTheChatsLoginAndTheMessageCarryingItIsSent() throws Exception {
        open();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1700000000000.jpg");
        AttachmentUtils.writeFile(picked, new byte[] { 1, 2, 3 });
        for (String login : new String[] { account("48600700800"), "1999999" }) {
            VippieApplication.openMessagesWithLogin(tabs, SipUri.create(login, "", "48600700800", ""));
            MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
            chat.findViewById(R.id.btn_message_add_att).performClick();
            assertTrue(AppHost.await(() -> chat.attachmentPopup != null));
            chat.attachmentPopup.getContentView().findViewById(R.id.messages_attachment_gallery).performClick();
            assertEquals(3, shadowOf(chat).getNextStartedActivityForResult().requestCode);
            shadowOf(chat).receiveResult(shadowOf(chat).peekNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(6, crop.requestCode);
            shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        // Sent to the login of an account; refused ("404") for a login that has none.
        assertTrue(AppHost.await(() -> messages("48600700800").stream().map(ChatContact::getStatus).sorted().collect(Collectors.toList())
                .equals(Arrays.asList(-1, 1))));
        ChatContact sent = messages("48600700800").stream().filter(ChatContact::isSent).findFirst().get();
        assertEquals(0, sent.getAttachmentType());
        assertEquals("~[ATT:0:1700000000000.jpg]", sent.getText());
        // The far end confirms its delivery.
        receive("~[CONF:" + sent.getConfirmationId() + "]", "m2");
        assertTrue(AppHost.await(() -> messages("48600700800").stream().anyMatch(ChatContact::isDelivered)));
        assertEquals(2, messages("48600700800").size());
    }

    @Test
    public void aVideoFromTheMediaStoreAndARecordedVoiceMessageAreUploadedAndSent() throws Exception {
        open();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        AttachmentUtils.writeFile(clip, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, clip.getPath());
        Uri video = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        VippieApplication.openMessagesWithLogin(tabs, SipUri.create(account("48600700800"), "", "48600700800", ""));
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
        for (int button : new int[] { R.id.messages_attachment_record_video, R.id.messages_attachment_record_audio }) {
            chat.findViewById(R.id.btn_message_add_att).performClick();
            assertTrue(AppHost.await(() -> chat.attachmentPopup != null && chat.attachmentPopup.isShowing()));
            chat.attachmentPopup.getContentView().findViewById(button).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
            Intent result = new Intent().setData(video);
            if (button == R.id.messages_attachment_record_audio) {
                // The user records three seconds on the recording screen and sends them.
                AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, asked.intent).setup().get();
                recorder.findViewById(R.id.audio_record_toggle).performClick();
                ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
                recorder.findViewById(R.id.audio_record_toggle).performClick();
                recorder.findViewById(R.id.audio_record_send).performClick();
                result = shadowOf(recorder).getResultIntent();
                assertTrue(new File(result.getStringExtra("path")).length() > 150);
            }
            shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, result);
        }
        assertTrue(AppHost.await(() -> messages("48600700800").stream().filter(ChatContact::isSent).count() == 2));
        List<String> texts = messages("48600700800").stream().map(ChatContact::getText).sorted().collect(Collectors.toList());
        assertTrue(texts.toString(), texts.get(0).matches("~\\[ATT:1:\\d+\\.mp4\\]") && texts.get(1).matches("~\\[ATT:2:\\d+\\.3gp\\]"));
    }

    @Test
    public void aPushStartsTheAppWhichShowsItOnceRegisteredAndSendsItsPushTokenToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("key", "tm").putExtra("cl", "1000002")
                .putExtra("cdn", "48600700800").putExtra("message", "are you there?").putExtra("id", "m7"), null);
        AppHost.startSipService();
        Intent[] shown = new Intent[1];
        assertTrue(AppHost.await(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(PushNotificationActivity.class.getName(), shown[0].getComponent().getClassName());
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class, shown[0]).setup().get();
        assertEquals("are you there?", ((TextView) push.findViewById(R.id.push_message_notification_message_body)).getText().toString());
        // The message itself comes once registered; it is stored, and not notified a second time.
        receive("~[ID:p7]are you there?", "m7");
        assertTrue(AppHost.await(() -> messages("48600700800").size() == 1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(2));
        // A reply typed on the push screen goes out once, behind its header, and joins the thread.
        ((EditText) push.findViewById(R.id.push_message_notification_reply_msg_text)).setText("Yes, see you at 5");
        push.findViewById(R.id.push_message_notification_reply_btn).performClick();
        assertEquals(2, messages("48600700800").size());
        ChatContact reply = messages("48600700800").stream().filter(m -> m.getDirection() == 1).findFirst().get();
        assertEquals("Yes, see you at 5", reply.getText());
        String[] sent = PJSIPWrapper.getMessages().get(PJSIPWrapper.getMessages().size() - 1);
        assertEquals(reply.getHeader() + "Yes, see you at 5", sent[1]);
        assertEquals(1, VippieApplication.getMessageStore().getThreads(0).size());
        // A blank reply is not sent
        ((EditText) push.findViewById(R.id.push_message_notification_reply_msg_text)).setText("   ");
        push.findViewById(R.id.push_message_notification_reply_btn).performClick();
        assertEquals(sent, PJSIPWrapper.getMessages().get(PJSIPWrapper.getMessages().size() - 1));

        assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"), null);
        assertTrue(AppHost.await(() -> "token-1".equals(VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_push_reg_id").getStringValue())));
    }
}
