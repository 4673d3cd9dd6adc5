package com.dalromex.callsapp.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsActivationCodesTest {

	@Test
	public void readsTheNewestFourDigitCodeFromTheInbox() {
		Application app = RuntimeEnvironment.getApplication();
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList(Telephony.Sms.BODY));
		// 12345 is too long and 0999 is below 1000, so only the older message carries a code
		inbox.setResults(new Object[][] { { "Call 12345 or 0999" }, { "Your code: 4821." } });
		shadowOf(app.getContentResolver()).setCursor(Telephony.Sms.Inbox.CONTENT_URI, inbox);
		assertEquals("4821", new SmsActivationCodes(app).readCodeFromInbox());
		assertEquals(Telephony.Sms.DEFAULT_SORT_ORDER, inbox.sortOrder);

		RoboCursor noCode = new RoboCursor();
		noCode.setColumnNames(Arrays.asList(Telephony.Sms.BODY));
		noCode.setResults(new Object[][] { { "See you at 10:30" } });
		shadowOf(app.getContentResolver()).setCursor(Telephony.Sms.Inbox.CONTENT_URI, noCode);
		assertNull(new SmsActivationCodes(app).readCodeFromInbox());
	}

	@Test
	public void passesTheCodeOfAReceivedSmsToTheRegistrationScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { deliverPdu("Code 7305") });
		sms.putExtra("format", "3gpp");
		new ActivationCodeFromSmsBroadcastReceiver().onReceive(app, sms);

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(ActivationCodeFromSmsBroadcastReceiver.activationAction, sent.get(0).getAction());
		assertEquals("7305", sent.get(0).getStringExtra(ActivationCodeFromSmsBroadcastReceiver.activationCodeExtra));

		sms.putExtra("pdus", new Object[] { deliverPdu("Hello") });
		new ActivationCodeFromSmsBroadcastReceiver().onReceive(app, sms);
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	/**
	 * A GSM SMS-DELIVER from +1234 with the ASCII text packed in the 7-bit default alphabet.
	 */
	private static byte[] deliverPdu(String text) {
		byte[] head = { 0x00, 0x04, 0x04, (byte) 0x91, 0x21, 0x43, 0x00, 0x00, 0x42, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00, (byte) text.length() };
		byte[] packed = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length(); i++) {
			int bit = i * 7;
			packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
			if (bit % 8 > 1 && bit / 8 + 1 < packed.length) {
				packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
			}
		}
		byte[] pdu = Arrays.copyOf(head, head.length + packed.length);
		System.arraycopy(packed, 0, pdu, head.length, packed.length);
		return pdu;
	}
}
