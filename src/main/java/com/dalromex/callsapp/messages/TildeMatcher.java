/*
 * Reports whether text holds a lone tilde: "a~b" gives true, while "a~~b" and "~~~" give false.
 */
package com.dalromex.callsapp.messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TildeMatcher
{
	private static final Pattern TILDE_PATTERN = Pattern.compile("(?<!~)~(?!~)");

	public static boolean containsTilde(String text)
	{
		Matcher matcher = TILDE_PATTERN.matcher(text);
		return matcher.find();
	}
}
