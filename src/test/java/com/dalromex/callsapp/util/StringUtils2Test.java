package com.dalromex.callsapp.util;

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
public class StringUtils2Test {

	@Test
	public void blankAndEmptyRules() {
		// a password of spaces makes registration impossible, but is not empty
		assertTrue(StringUtils2.isBlank(" \t"));
		assertTrue(StringUtils2.isBlank(null));
		assertFalse(StringUtils2.isEmpty(" "));
		assertTrue(StringUtils2.isEmpty(null));
		assertFalse(StringUtils2.isBlank("a"));
	}

	@Test
	public void normalizeUrlEscapesOnceAndRejectsNonUrls() {
		assertEquals("https://api.service.example/a%20b.ashx?n=1%202", StringUtils2.normalizeUrl("https://api.service.example/a b.ashx?n=1 2"));
		assertEquals("https://api.service.example/a%20b", StringUtils2.normalizeUrl("https://api.service.example/a%20b"));
		assertNull(StringUtils2.normalizeUrl("no url"));
	}
}
