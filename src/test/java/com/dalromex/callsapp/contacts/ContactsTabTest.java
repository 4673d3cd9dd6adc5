package com.dalromex.callsapp.contacts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.AppHost;
import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.Main;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.Accounts;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipUri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /** Adds a contact as a device's contacts app does: a raw contact, then its name and phone rows. */
    public static long addContact(String name, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, raw);
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, row);
        row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, number);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, row);
        return raw;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((RegularContactEntry) list.getAdapter().getItem(i)).getContact().getName());
        }
        return names;
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath()), "UTF-8");
    }

    /** A full-state NOTIFY of the account's resource list with each given user's presence (entity, basic, text in turn), as the engine reports it (users 1... are on us.voip.example). */
    private static Intent presenceNotify(String... presences) {
        String rlmi = "<list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"sip:me@voip.example\" version=\"1\" fullState=\"true\">";
        String parts = "";
        for (int i = 0; i < presences.length; i += 3) {
            String cid = "p" + (i / 3 + 1);
            rlmi += "<resource uri=\"" + presences[i] + "\"><instance id=\"1\" state=\"active\" cid=\"" + cid + "\"/></resource>";
            parts += "\r\n--b1\r\nContent-ID: <" + cid + ">\r\nContent-Type: application/pidf+xml\r\n\r\n"
                    + "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\"" + presences[i] + "\"><tuple id=\"t\"><status><basic>" + presences[i + 1]
                    + "</basic></status></tuple><note><alc>2020-01-01T00:00:00</alc><text>" + presences[i + 2] + "</text></note></presence>";
        }
        String body = "NOTIFY sip:me@voip.example SIP/2.0\r\nContent-Type: multipart/related; type=\"application/rlmi+xml\"; boundary=\"b1\"\r\n\r\n"
                + "--b1\r\nContent-Type: application/rlmi+xml\r\n\r\n" + rlmi + "</list>" + parts + "\r\n--b1--\r\n";
        return new Intent("com.dalromex.callsapp.SIP_PRESENCE_NOTIFY").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("EXTRA_CONTENT_TYPE", "multipart/related").putExtra("EXTRA_CONTENT", body);
    }

    @Test
    public void theTabListsThePhoneBookWithItsAppUsersAndTheirPresence() throws Exception {
        String bob = Accounts.create("48", "600100200")[0];
        Accounts.register("48", "600100100");
        long bobId = addContact("Bob Brown", "+48 600 100 200");
        addContact("Carol White", "022 123 45 67");

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.startSipService();
        // Once registered, the sync sends the phone book to contacts.ashx and keeps what the server took.
        assertTrue(AppHost.await(() -> new File(RuntimeEnvironment.getApplication().getFilesDir(), "vconlist").exists()));
        String synced = read("vconlist");
        assertTrue(synced, synced.contains("\"name\":\"Bob Brown\"") && synced.contains("48600100200") && synced.contains("48221234567"));
        // The service tells the app, by a SIP MESSAGE, which of them are app users.
        assertTrue(AppHost.await(() -> bob.equals(VippieApplication.getSipManager().getUserManager().getVippieNumber("48600100200"))));

        tabs.getTabHost().setCurrentTabByTag("TAB_CONTACTS");
        ContactsActivity contacts = (ContactsActivity) tabs.getLocalActivityManager().getActivity("TAB_CONTACTS");
        ListView list = contacts.findViewById(R.id.contacts_list);
        TextView search = contacts.findViewById(R.id.contacts_search_text);
        assertTrue(AppHost.await(() -> list.getAdapter().getCount() == 2));
        assertEquals(asList("Bob Brown", "Carol White"), names(list));
        // Search: name words by letters or keypad digits, numbers by their start.
        search.setText("27");
        assertEquals(asList("Bob Brown"), names(list));
        search.setText("022");
        assertEquals(asList("Carol White"), names(list));
        contacts.findViewById(R.id.contacts_filter_vippie).performClick();
        assertEquals(asList(), names(list));
        search.setText("");
        assertEquals(asList("Bob Brown"), names(list));
        // A new phone book contact, with a Jabber handle, reloads the list under the same filter.
        ContentValues im = new ContentValues();
        im.put(Data.RAW_CONTACT_ID, addContact("Dave Doe", "+48 600 999 999"));
        im.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
        im.put(Im.DATA, "dave@chat.example");
        im.put(Im.PROTOCOL, Im.PROTOCOL_JABBER);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, im);
        assertTrue(AppHost.await(() -> contacts.items.length == 3));
        assertEquals(asList("Bob Brown"), names(list));
        contacts.findViewById(R.id.contacts_filter_all).performClick();
        assertEquals(asList("Bob Brown", "Carol White", "Dave Doe"), names(list));
        // A search that matches the Jabber handle labels it Other
        search.setText("dave@");
        assertEquals("O+48600999999", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.contacts_row_number)).getText().toString());
        search.setText("");

        RuntimeEnvironment.getApplication().sendBroadcast(presenceNotify("sip:" + bob + "@us.voip.example", "open", "At work"));
        assertTrue(AppHost.await(() -> icon(list.getChildAt(0).findViewById(R.id.contacts_row_status_icon)) == R.drawable.ic_status_green));
        assertEquals("M+48600100200", ((TextView) list.getChildAt(0).findViewById(R.id.contacts_row_number)).getText().toString());
        assertEquals("At work", ((TextView) list.getChildAt(0).findViewById(R.id.contacts_row_presence)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.contacts_row_status_icon).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(bobId, info.getLongExtra("EXTRA_CONTACT_ID", -1));
        ContactInfoActivity screen = Robolectric.buildActivity(ContactInfoActivity.class, info).setup().get();
        assertEquals("Bob Brown", ((TextView) screen.findViewById(R.id.contact_info_name)).getText().toString());
        assertTrue(AppHost.await(() -> "At work".equals(((TextView) screen.findViewById(R.id.contact_info_status)).getText().toString())));
        assertEquals(R.drawable.ic_status_green, icon(screen.findViewById(R.id.contacts_info_status_icon)));
    }

    @Test
    public void eachUserOfAListNotifyGetsTheirOwnPresence() throws Exception {
        Accounts.register("48", "600100101");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Robolectric.buildActivity(DialerTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppHost.startSipService();
        PresenceManager presence = VippieApplication.getSipManager().getPresenceManager();
        RuntimeEnvironment.getApplication().sendBroadcast(presenceNotify("sip:1000005@us.voip.example", "open", "At work",
                "sip:1000006@us.voip.example", "closed", "At home"));
        assertTrue(AppHost.await(() -> "At work".equals(presence.getPresence(SipUri.parse("sip:1000005@us.voip.example")).getDescription())));
        PresenceStatus second = presence.getPresence(SipUri.parse("sip:1000006@us.voip.example"));
        assertEquals("At home", second.getDescription());
        assertEquals(3, second.getStatus());
    }
}
