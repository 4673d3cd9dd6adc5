package com.jalvatra.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipUriTest {
	@Test
	public void parsesAndPrintsTheFormsTheAppGives() {
		SipUri full = SipUri.parse("sip:alice@example.com:5060;transport=tcp");
		assertEquals("alice", full.getUser());
		assertEquals("example.com", full.getHost());
		assertEquals(":5060;transport=tcp", full.getParameters());
		assertEquals("sip:alice@example.com:5060;transport=tcp", full.getFullString());

		SipUri named = SipUri.parse("\"Bob Smith\" <sip:bob@host>");
		assertEquals("Bob Smith", named.getDisplayName());
		assertEquals("sip:bob@host", named.getFullString());

		SipUri tel = SipUri.parse("tel:+4812345");
		assertEquals("tel", tel.getScheme());
		assertEquals("+4812345", tel.getUser());
		assertEquals("tel:+4812345", tel.getFullString());

		SipUri bare = SipUri.parse("123");
		assertEquals("123", bare.getUser());
		assertTrue(bare.hasNoHost());
		assertEquals("sip:123", bare.getFullString());

		assertNull(SipUri.parse(null));
		assertNull(SipUri.parse("  "));
	}

	@Test
	public void buildsAddressesAndReadsNumbers() {
		SipUri uri = SipUri.create("int48123", "", "48123", "");
		assertTrue(uri.hasNoHost());
		assertTrue(uri.isNativeCall());
		SipUri routed = SipUri.withHost(uri, "srv.example.com");
		assertEquals("sip:int48123@srv.example.com", routed.getFullString());
		assertEquals("48123", routed.getDisplayName());
		assertFalse(SipUri.create("alice", "h", null, "").isNativeCall());

		assertEquals("750", SipUri.extractNumber("sip:750@host"));
		assertTrue(SipUri.isPhoneNumber("+48 123-456"));
		assertFalse(SipUri.isPhoneNumber("alice"));
	}
}
