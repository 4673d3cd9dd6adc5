package com.dalromex.callsapp.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactsTabTest;
import com.dalromex.callsapp.registration.Accounts;
import com.dalromex.callsapp.settings.SettingsManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.util.camera.CameraUtilsApiL9;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.SipUri;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /** A stored account, as registration stores it; Main opens the tabs and the service registers. */
    public static DialerTabsActivity signedIn() throws Exception {
        SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
        settings.getSetting("settings_key_user_name").setStringValue("1000001");
        settings.getSetting("settings_key_password").setStringValue("secret");
        settings.getSetting("settings_key_first_run").setBooleanValue(false);
        settings.getSetting("settings_key_registered").setBooleanValue(true);
        settings.getSetting("settings_key_country_code").setStringValue("48");
        settings.getSetting("settings_key_display_name").setStringValue("48501234567");
        settings.save();
        Robolectric.buildActivity(Main.class).setup();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, started(DialerTabsActivity.class.getName())).setup().get();
        AppHost.startSipService();
        // Registered, with the SIP servers list fetched
        assertTrue(AppHost.await(() -> VippieApplication.getSipManager().isRegistered() && !SipServersManager.getServerForNumber("int1").isEmpty()));
        return tabs;
    }

    /** The next activity started whose class or action is the one given. */
    static Intent started(String name) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            if (name.equals(intent.getAction()) || intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static void press(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static NewCallingActivity callingScreen(String action) throws Exception {
        Intent[] intent = new Intent[1];
        assertTrue(action, AppHost.await(() -> (intent[0] = started(action)) != null));
        // The shown window gains focus, as on a device
        return Robolectric.buildActivity(NewCallingActivity.class, intent[0]).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aNumberDialedOnTheDialpadIsCalledHeldAndHungUpFromTheCallingScreen() throws Exception {
        DialerTabsActivity tabs = signedIn();
        Activity dialer = tabs.getLocalActivityManager().getCurrentActivity();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        // An empty entry dials nothing
        press(dialer.findViewById(R.id.dialpad_btn_dialer_call));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.getCalls().length);
        for (char digit : "221234567".toCharArray()) {
            press(dialer.findViewById(dialer.getResources().getIdentifier("dialpad_btn_" + digit, "id", dialer.getPackageName())));
        }
        press(dialer.findViewById(R.id.dialpad_btn_dialer_call));
        assertEquals("", ((TextView) dialer.findViewById(R.id.dialpad_number)).getText().toString());

        NewCallingActivity calling = callingScreen("com.dalromex.callsapp.ACTION_SIP_OUTGOING_CALL");
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1 && calls.getCalls()[0].isConnected()));
        Call call = calls.getCalls()[0];
        // A national number gets the account's country code
        assertEquals("int48221234567", call.getUri().getUser());

        assertTrue(AppHost.await(() -> shown(calling, R.id.active_call_end)));
        // The timer counts from the call's start
        long counted = SystemClock.elapsedRealtime() - ((Chronometer) calling.findViewById(R.id.active_call_time)).getBase();
        assertTrue(String.valueOf(counted), counted >= 0 && counted < 60000);
        calling.findViewById(R.id.active_call_toggle_hold).performClick();
        assertTrue(AppHost.await(() -> call.isOnHold()));
        calling.findViewById(R.id.active_call_toggle_hold).performClick();
        assertTrue(AppHost.await(() -> call.isActive()));
        // The options' record button records the call with the device's recorder, and stops it
        Runnable record = () -> {
            calling.findViewById(R.id.active_call_more).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.active_call_record).performClick();
        };
        record.run();
        MediaRecorder recorder = RecordListener.recorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        record.run();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // A recording whose stop fails, here for want of its folder, is still released
        record.run();
        MediaRecorder failing = RecordListener.recorder;
        File folder = new File("/sdcard/Vippie/attachments");
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        record.run();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(failing).getState());
        folder.mkdirs();
        // A recording also stops when its call ends
        record.run();
        MediaRecorder second = RecordListener.recorder;
        calling.findViewById(R.id.active_call_end).performClick();
        assertTrue(AppHost.await(() -> call.isEnded() && calls.getCalls().length == 0 && calling.isFinishing()));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(second).getState());
    }

    @Test
    public void aPhoneBookContactFoundOnTheDialpadIsCalledAtTheirAppLogin() throws Exception {
        String bob = Accounts.create("48", "600100200")[0];
        Accounts.register("48", "600100100");
        ContactsTabTest.addContact("Bob Brown", "+48 600 100 200");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.startSipService();
        assertTrue(AppHost.await(() -> bob.equals(VippieApplication.getSipManager().getUserManager().getVippieNumber("48600100200"))));
        Activity dialer = tabs.getLocalActivityManager().getCurrentActivity();
        press(dialer.findViewById(R.id.dialpad_btn_2));
        ListView found = dialer.findViewById(R.id.dialer_contacts_list);
        assertTrue(AppHost.await(() -> found.getAdapter().getCount() == 1));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        assertTrue(AppHost.await(() -> calls.getCalls().length == 1));
        assertEquals(bob, calls.getCalls()[0].getUri().getUser());
    }

    @Test
    public void anIncomingCallShowsTheCallingScreenAndAnsweringConnectsIt() throws Exception {
        signedIn();
        int id = PJSIPWrapper.incomingCall("\"Ann\" <sip:1000002@voip.example>", false);
        NewCallingActivity calling = callingScreen("com.dalromex.callsapp.ACTION_SIP_INCOMING_CALL");
        CallsManager calls = VippieApplication.getSipManager().getCallsManager();
        assertTrue(AppHost.await(() -> shown(calling, R.id.call_incoming_accept)));
        Call call = calls.getCalls()[0];
        assertEquals(id, call.getId());
        assertTrue(call.isIncoming() && call.isRinging());
        assertEquals("1000002", call.getUri().getUser());

        calling.findViewById(R.id.call_incoming_accept).performClick();
        assertTrue(AppHost.await(() -> call.isConnected() && shown(calling, R.id.active_call_end)));
        // The video button turns video on, and off again
        calling.findViewById(R.id.active_call_enable_video).performClick();
        assertTrue(AppHost.await(() -> call.isVideoEnabled() && shown(calling, R.id.active_call_video_content)));
        assertEquals(R.drawable.button_calling_stop_video, shadowOf(calling.findViewById(R.id.active_call_enable_video).getBackground()).getCreatedFromResId());
        calling.findViewById(R.id.active_call_enable_video).performClick();
        assertTrue(AppHost.await(() -> !call.isVideoEnabled() && !shown(calling, R.id.active_call_video_content)));
        assertEquals(R.drawable.button_calling_start_video, shadowOf(calling.findViewById(R.id.active_call_enable_video).getBackground()).getCreatedFromResId());

        // A second caller rings: each call has its row with the name whole, and a tap on a held call's row switches to it
        PJSIPWrapper.incomingCall("\"int48601234567\" <sip:int48601234567@voip.example>", false);
        assertTrue(AppHost.await(() -> calls.getCalls().length == 2));
        ViewGroup list = calling.findViewById(R.id.top_calls_list);
        TextView name = list.getChildAt(1).findViewById(R.id.call_uri);
        assertTrue(name.getWidth() > 0 && name.getWidth() >= name.getPaint().measureText("int48601234567"));
        list.getChildAt(1).findViewById(R.id.call_incoming_accept).performClick();
        Call second = calls.getCalls()[1];
        assertTrue(AppHost.await(() -> second.isConnected()));
        calling.findViewById(R.id.active_call_toggle_hold).performClick();
        assertTrue(AppHost.await(() -> second.isOnHold()));
        list.getChildAt(1).performClick();
        assertTrue(AppHost.await(() -> call.isOnHold() && second.isActive()));
    }

    @Test
    public void aTabletsFrontCameraTurnsItsFramesAQuarterForEachQuarterTheDisplayTurns() {
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_video_tablet_fix").setBooleanValue(true);
        CameraInfo front = new CameraInfo();
        front.facing = CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        CameraUtilsApiL9 camera = new CameraUtilsApiL9();
        assertEquals(90, camera.computeRotationOffset(0));
        assertEquals(0, camera.computeRotationOffset(90));
        assertEquals(270, camera.computeRotationOffset(180));
        assertEquals(180, camera.computeRotationOffset(270));
    }

    private static void headsetLink(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callAudioGoesToABluetoothHeadsetElseTheEarpieceOrTheSpeakerAndBackToNormalAtTheEnd() throws Exception {
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_bluetooth").setBooleanValue(true);
        signedIn();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        headsetLink(AudioManager.SCO_AUDIO_STATE_CONNECTED);
        VippieApplication.callDirect(SipUri.create("int48221234567", "", "221234567", ""));
        NewCallingActivity calling = callingScreen("com.dalromex.callsapp.ACTION_SIP_OUTGOING_CALL");
        assertTrue(AppHost.await(() -> shown(calling, R.id.active_call_end)));
        // Ringing asked for the headset, whose link carries the call: the mode is left as it was
        assertTrue(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // The headset's link drops: the call goes to the earpiece, and the speaker button to the speaker
        headsetLink(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        calling.findViewById(R.id.active_call_toggle_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());

        // The link is back when the call ends: speaker and headset off, normal mode
        headsetLink(AudioManager.SCO_AUDIO_STATE_CONNECTED);
        calling.findViewById(R.id.active_call_end).performClick();
        assertTrue(AppHost.await(() -> audio.getMode() == AudioManager.MODE_NORMAL && !audio.isSpeakerphoneOn() && !audio.isBluetoothScoOn()));
    }
}
