package com.dalromex.callsapp.messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import com.jalvatra.util.Logger;

/**
 * Formatter of messages to sent using HTML tags.
 */
public final class MessageHtmlFormatter {
	
	public static String format( final String text ) {
		
		final StringBuffer buffer = new StringBuffer();
		// The top-level part must be two or three letters, and the lookarounds reject a domain
		// right after "@" or "." or right before "@", leaving e-mail addresses to the next pass.
		final Pattern urlPattern = Pattern.compile( "((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)" );	
		final Matcher urlMatcher = urlPattern.matcher( text );
		
		while ( urlMatcher.find() ) {
			
			final String match = urlMatcher.group( 1 );
			urlMatcher.appendReplacement( buffer, String.format( "<a href=\"%s\">%s</a>", ( match.contains( "://" ) ? match : "http://" + match ), match ) );
		}
		urlMatcher.appendTail( buffer );
		
		return replaceEmoticons( linkifyEmails( buffer.toString() ) );
	}
	
	private static String linkifyEmails( final String text ) {
		
		final StringBuffer buffer = new StringBuffer();
		final Pattern emailPattern = Pattern.compile( "([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))" );	
		final Matcher emailMatcher = emailPattern.matcher( text );
		
		while ( emailMatcher.find() ) {

			final String match = emailMatcher.group( 1 );
			emailMatcher.appendReplacement( buffer, String.format( "<a href=\"mailto:%s\">%s</a>", match, match ) );
		}
		emailMatcher.appendTail( buffer );
		
		return buffer.toString();
	}
	
	private static String replaceEmoticons( final String text ) {
		
		final StringBuffer buffer = new StringBuffer();
		final Matcher emotMatcher = Emoticons.PATTERN.matcher( text );
						
		while ( emotMatcher.find() ) {
			
			final String match = emotMatcher.group( 1 );
			// The whole matched span is replaced by one img tag built from group 1.
			emotMatcher.appendReplacement( buffer, String.format( "<img src=\"%s\"/>", encodeImgSource( match ) ) );
		}
		emotMatcher.appendTail( buffer );
		
		return buffer.toString();
	}
	
	private static String encodeImgSource( final String text ) {
		
		String encodedText = "";
		
		try {
			// Entities stop quotes and angle brackets from ending the attribute, and "$" becomes
			// "&#36;" because appendReplacement would read "$-D" as a group reference and throw.
			encodedText = StringUtils.replaceEach( text, new String[]{ "&",     "\"",      "<",    ">",    "$" },
			                                             new String[]{ "&amp;", "&quot;",  "&lt;", "&gt;", "&#36;"} );
		} catch ( Throwable ex ) {
			
			// On failure "" is returned, so the tag gets an empty src.
			Logger.error( "MessageHtmlFormatter error encoding img tag: " + ex );
		}
		return encodedText;
	}
}
