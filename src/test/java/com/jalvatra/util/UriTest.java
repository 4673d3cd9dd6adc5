package com.jalvatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Parcel;

import org.apache.http.ParseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriTest {

    @Test
    public void parsesSchemeUserAndHostOrABareUser() {
        Uri uri = Uri.parse("sip:alice@h.example", new Uri());
        assertEquals("alice", uri.getUser());
        assertEquals("h.example", uri.getHost());
        assertEquals("alice@h.example", uri.getFullString());

        // Parsing again into the same instance drops the cached strings.
        Uri.parse(" 4812345", uri);
        assertEquals("4812345", uri.getUser());
        assertNull(uri.getHost());
        assertEquals("4812345", uri.getFullString());
        assertEquals("4812345", uri.getAddressString());

        try {
            Uri.parse("  ", new Uri());
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void printsPortAndDisplayNameAndComparesWithoutTheName() {
        Uri named = new Uri("alice", "h", "Alice", ":5060");
        assertEquals("alice@h:5060", named.getAddressString());
        assertEquals("\"Alice\" alice@h:5060", named.formatDisplay());
        assertEquals("alice:5060", new Uri("alice", null, null, ":5060").getFullString());

        assertEquals(named, new Uri("alice", "h", null, ":5060"));
        assertFalse(named.equals(new Uri("alice", "other", "Alice", ":5060")));
    }

    @Test
    public void survivesAParcel() {
        Uri uri = new Uri("alice", "h", "Alice", ":5060");
        Parcel parcel = Parcel.obtain();
        uri.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Uri back = (Uri) Uri.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("\"Alice\" alice@h:5060", back.formatDisplay());
        assertEquals(uri, back);
    }
}
