package com.dalromex.callsapp.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.contacts.ContactsActivity;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.registration.Accounts;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import javax.imageio.ImageIO;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void theContactsSearchFindsARegisteredUserOnTheService() throws Exception {
        // Another user, who filled in a profile on their own device.
        String[] bob = Accounts.create("44", "7700900123");
        new HttpFormPoster().post(Arrays.asList(new BasicNameValuePair("l", bob[0]), new BasicNameValuePair("p", bob[1]),
                new BasicNameValuePair("fn", "Bobby"), new BasicNameValuePair("ln", "Tables"), new BasicNameValuePair("co", "United Kingdom")),
                "https://api.provider.example/profile.ashx", null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        new HttpFormPoster().post(Arrays.asList(new BasicNameValuePair("l", bob[0]), new BasicNameValuePair("p", bob[1]),
                new BasicNameValuePair("av", Base64.getEncoder().encodeToString(jpeg.toByteArray()))), "https://api.provider.example/avatar.ashx", null);
        Accounts.register("48", "600500500");

        Robolectric.buildActivity(Main.class).setup();
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertTrue(AppHost.await(() -> contacts.findViewById(R.id.contacts_loading).getVisibility() == View.GONE));
        ((TextView) contacts.findViewById(R.id.contacts_search_text)).setText("tables");
        contacts.findViewById(R.id.contacts_search_btn).performClick();
        Intent search = shadowOf(contacts).getNextStartedActivity();
        UserSearchActivity screen = Robolectric.buildActivity(UserSearchActivity.class, search).setup().get();
        assertEquals("tables", screen.searchText.getText().toString());
        screen.findViewById(R.id.search_btn).performClick();
        ListView results = screen.findViewById(R.id.search_results_list);
        assertTrue(AppHost.await(() -> results.getAdapter().getCount() == 1));
        FoundUser found = (FoundUser) results.getAdapter().getItem(0);
        assertEquals(bob[0] + " Bobby Tables United Kingdom", found.getId() + " " + found.getFirstName() + " " + found.getLastName() + " " + found.getCountry());
        // The found user's avatar is fetched and shown in the row
        assertTrue(AppHost.await(() -> shadowOf(((ImageView) results.getAdapter().getView(0, null, results).findViewById(R.id.search_row_avatar)).getDrawable()).getCreatedFromResId() != R.drawable.ic_list_contact));
    }
}
