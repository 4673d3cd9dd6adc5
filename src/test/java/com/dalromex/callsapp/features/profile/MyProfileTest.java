package com.dalromex.callsapp.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.crop.CropImageActivity;
import com.dalromex.callsapp.registration.Accounts;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    private static MyProfileActivity open() throws Exception {
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertTrue(AppHost.await(() -> screen.profile != null || ShadowToast.getLatestToast() != null));
        return screen;
    }

    private static String text(MyProfileActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileIsLoadedAndSavedThroughTheProfileServiceAndTheStatusIsKept() throws Exception {
        Accounts.register("48", "600400400");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity screen = controller.get();
        assertTrue(AppHost.await(() -> screen.profile != null));
        assertEquals("", text(screen, R.id.profile_email_val));
        assertEquals("48600400400", text(screen, R.id.profile_your_number_val));
        assertFalse(screen.shareNumberToggle.isChecked());

        screen.emailField.setText("ann@mail.example");
        screen.shareNumberToggle.setChecked(true);
        ((TextView) screen.findViewById(R.id.profile_status)).setText("Out for lunch");
        controller.pause().stop().destroy();
        assertEquals("Out for lunch", VippieApplication.getSettings().getSipPresenceStatus());

        MyProfileActivity again = open();
        assertEquals("ann@mail.example", text(again, R.id.profile_email_val));
        assertTrue(again.shareNumberToggle.isChecked());
        assertEquals("Out for lunch", text(again, R.id.profile_status));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarPickedFromTheGalleryIsCroppedUploadedAndShownInTheMoreMenu() throws Exception {
        String login = Accounts.register("48", "600400402");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View moreTab = tabs.getTabWidget().getChildAt(4);
        moreTab.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_my_profile_click_receiver).performClick();
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getPath());
        Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        screen.findViewById(R.id.avatar_image).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_image_save).performClick();
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        assertTrue(new File("/sdcard/Vippie/avatars/" + login + "av.jpg").length() > 0);
        moreTab.performClick();
        moreTab.performClick();
        ImageView avatar = (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_image);
        int shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(100, 100);
        assertTrue(Color.green(shown) > 240 && Color.red(shown) < 15);
    }

    @Test
    public void aProfileTheServiceRefusesIsReported() throws Exception {
        Accounts.register("48", "600400401");
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_password").setStringValue("wrong");
        MyProfileActivity screen = open();
        assertEquals(screen.getString(R.string.profile_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAvatarPickedAsAFileGoesOnToTheCropStep() throws Exception {
        Accounts.register("48", "600400403");
        MyProfileActivity screen = open();
        screen.findViewById(R.id.avatar_image).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Uri picture = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, shadowOf(screen).getNextStartedActivityForResult().intent.getData());
    }
}
