/*
 * Sends an address to one of two listener callbacks, depending on whether it matches a pattern,
 * and adds a scheme prefix to an address that does not already start with it.
 */
package com.dalromex.callsapp.messages;

public final class AddressUtils
{
	public static void resolveAddress(String address, ValueListener listener){
		// Matches "sip:" followed by non-blank text, or any text that starts with non-whitespace;
		// onFirst gets the matches and onSecond everything else.
		if(address.matches("^sip:\\S+@?[^@]*|\\S+@?[^@]*$"))
		{
			listener.onFirst(address);
		}
		else
		{
			listener.onSecond(address);
		}
	}

	public static String addPrefix(final String prefix, final String address) {
		// The check is case-sensitive, so addPrefix("sip", "SIP:bob") yields "sip:SIP:bob", while
		// addPrefix("sip", "bob@host") yields "sip:bob@host".
		if(address.startsWith(String.format("%s:", prefix))){
			return address;
		} else {
			return String.format("%s:%s", prefix, address);
		}
	}
}
