package com.jalvatra.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpimMessageBuilderTest {
	@Test
	public void buildsCpimAndReadsItBack() {
		SipUri to = SipUri.create("bob", "h", null, "");
		SipUri from = SipUri.create("ann", "h", "Ann", "");
		Date date = new Date(1700000000000L);
		SipMessage sent = new CpimMessageBuilder().build(to, from, date, "hi\r\n\r\nthere");
		assertEquals("message/cpim", sent.getContentType());
		assertTrue(sent.getBody().startsWith("From: \"Ann\" <sip:ann@h>\r\nTo: <sip:bob@h>\r\nDateTime: 2023-11-14T22:13:20Z\r\n\r\n"));

		SipMessage read = CpimMessageBuilder.read(new SipMessage("message/CPIM", SipUri.parse("sip:relay@h"), "7", sent.getBody()));
		assertEquals("text/plain;charset=utf-8", read.getContentType());
		assertEquals("ann", read.getUri().getUser());
		assertEquals("Ann", read.getUri().getDisplayName());
		assertEquals("7", read.getId());
		assertEquals(date, read.getTimestamp());
		assertEquals("hi\r\n\r\nthere", read.getBody());

		// no sender: no From header, and the reader keeps the message's own uri
		SipMessage anonymous = new CpimMessageBuilder().build(to, null, date, "x");
		assertFalse(anonymous.getBody().contains("From:"));
		assertEquals("relay", CpimMessageBuilder.read(new SipMessage("message/cpim", SipUri.parse("sip:relay@h"), null, anonymous.getBody())).getUri().getUser());

		SipMessage plain = new SipMessage("text/plain", to, null, "x");
		assertSame(plain, CpimMessageBuilder.read(plain));
	}

	@Test
	public void readsTheVoicemailCountOfMessageSummaries() {
		BaseMwiManager mwi = new BaseMwiManager() {};
		assertEquals(2, mwi.parseNewMessageCount("Messages-Waiting: yes\r\nVoice-Message: 2/8 (0/2)\r\n"));
		assertEquals(1, mwi.parseNewMessageCount("Messages-Waiting: yes\r\n"));
		assertEquals(0, mwi.parseNewMessageCount("Messages-Waiting: no\r\n"));
	}
}
