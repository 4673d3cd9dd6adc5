/*
 * Doubles each "~" and collapses "~~" back, so "a~b" becomes "a~~b" and returns.
 */
package com.dalromex.callsapp.messages;

public final class TildeEscaper {
	
	public static String escape( final String value ) {
		
		return value.replaceAll( "~", "~~" );
	}
	
	public static String unescape( final String value ) {
		
		return value.replaceAll( "~~", "~" );
	}
}
