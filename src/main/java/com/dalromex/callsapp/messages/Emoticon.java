package com.dalromex.callsapp.messages;

import java.util.regex.Pattern;

/**
 * A single emoticon.
 */
public final class Emoticon {
	
	private String text;
	private int iconRes;
	private Pattern pattern;
	
	/**
	 * Constructor of a simple emoticon. Reg exp calculated from text.
	 * @param text icon identifying text
	 * @param iconRes icon resource
	 */
	public Emoticon( final String text, final int iconRes ) {
		
		// The text is wrapped in \Q...\E so that characters such as ( ) * $ | are matched
		// literally. A text containing "\E" would end the quoting early.
		this( text, iconRes, String.format( "\\Q%s\\E", text ) );
	}
	
	/**
	 * Constructor of a compound emoticon.
	 * @param text icon identifying text
	 * @param iconRes icon resource
	 * @param pattern reg exp pattern string
	 */
	private Emoticon( final String text, final int iconRes, final String pattern ) {
		
		this.text = text;
		this.iconRes = iconRes;
		// The pattern is compiled once per emoticon; an invalid regex makes construction throw
		// PatternSyntaxException.
		this.pattern = Pattern.compile( pattern );
	}

	/**
	 * Method returns the emoticon text.
	 * @return emoticon text
	 */
	public final String getText() {

		return this.text;
	}
	
	/**
	 * Method returns the emoticon icon resource.
	 * @return emoticon icon resource
	 */
	public final int getIconRes() {

		return this.iconRes;
	}
	
	/**
	 * Method returns the emoticon text as String.
	 * @return emoticon text as String
	 */
	@Override
	public final String toString() {
		
		return this.text;
	}
	
	/**
	 * Method returns the emoticon reg exp pattern.
	 * @return emoticon pattern
	 */
	public final Pattern getPattern() {
		
		return this.pattern;
	}
}
