/*
 * Holds a fixed table of emoticon texts and drawable resources and, when the class loads, derives
 * a text-to-icon map and one combined regex from it. MessageHtmlFormatter scans text with PATTERN
 * and writes each hit into an img src, and EmoticonImageGetter resolves that text back to a
 * drawable through getIconResource. Several texts share one icon, for example ";-)" and ";)" both
 * give ic_emot_2.
 */
package com.dalromex.callsapp.messages;

import com.dalromex.callsapp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Collection of emoticons.
 */
public final class Emoticons {
	
	/**
	 * Each text is matched literally because its pattern is quoted, so characters such as ")",
	 * "|", "*" and "$" need no escaping; a repeated text would leave the map holding the later
	 * entry's icon.
	 */
	private static final Emoticon[] EMOTICONS = new Emoticon[] {
		new Emoticon( "<lol>", R.drawable.ic_emot_1 ),
		new Emoticon( "<LOL>", R.drawable.ic_emot_1 ),
		new Emoticon( ";-)",   R.drawable.ic_emot_2 ),
		new Emoticon( ";)",    R.drawable.ic_emot_2 ),
		new Emoticon( "8-)",    R.drawable.ic_emot_3 ),
		new Emoticon( "8)",    R.drawable.ic_emot_3 ),
		new Emoticon( "<bigeyes>",    R.drawable.ic_emot_3 ),
		new Emoticon( ";-P",    R.drawable.ic_emot_4 ),
		new Emoticon( ";P",    R.drawable.ic_emot_4 ),
		new Emoticon( ";-p",    R.drawable.ic_emot_4 ),
		new Emoticon( ";p",    R.drawable.ic_emot_4 ),
		new Emoticon( ";-D",    R.drawable.ic_emot_5 ),
		new Emoticon( ";D",    R.drawable.ic_emot_5 ),
		new Emoticon( ";-d",    R.drawable.ic_emot_5 ),
		new Emoticon( ";d",    R.drawable.ic_emot_5 ),
		new Emoticon( "B-|",    R.drawable.ic_emot_6 ),
		new Emoticon( "B|",    R.drawable.ic_emot_6 ),		
		new Emoticon( "B-D",   R.drawable.ic_emot_7 ),
		new Emoticon( "BD",   R.drawable.ic_emot_7 ),				
		new Emoticon( ":-o",    R.drawable.ic_emot_8 ),
		new Emoticon( ":o",    R.drawable.ic_emot_8 ),
		new Emoticon( ":-O",    R.drawable.ic_emot_8 ),
		new Emoticon( ":O",    R.drawable.ic_emot_8 ),
		new Emoticon( "O.o",    R.drawable.ic_emot_9 ),
		new Emoticon( "o.O",    R.drawable.ic_emot_9 ),
		new Emoticon( "X-D",   R.drawable.ic_emot_10 ),
		new Emoticon( "XD",   R.drawable.ic_emot_10 ),
		new Emoticon( "x-D",   R.drawable.ic_emot_10 ),
		new Emoticon( "xD",   R.drawable.ic_emot_10 ),
		new Emoticon( ":-*",   R.drawable.ic_emot_11 ),
		new Emoticon( ":*",   R.drawable.ic_emot_11 ),
		new Emoticon( ":-@",   R.drawable.ic_emot_12 ),
		new Emoticon( ":@",   R.drawable.ic_emot_12 ),
		new Emoticon( "<love>", R.drawable.ic_emot_13),
		new Emoticon( "($)", R.drawable.ic_emot_14),
		new Emoticon( "<dollars>", R.drawable.ic_emot_14),
		new Emoticon( "(*)", R.drawable.ic_emot_15),
		new Emoticon( "<stars>", R.drawable.ic_emot_15),
		new Emoticon( ">:o", R.drawable.ic_emot_16),
		new Emoticon( ">:-o", R.drawable.ic_emot_16),
		new Emoticon( ">:O", R.drawable.ic_emot_16),
		new Emoticon( ">:-O", R.drawable.ic_emot_16),
		new Emoticon( "B->", R.drawable.ic_emot_17),
		new Emoticon( "B>", R.drawable.ic_emot_17),
		new Emoticon( "=P", R.drawable.ic_emot_18),
		new Emoticon( "=p", R.drawable.ic_emot_18),
		new Emoticon( "<3", R.drawable.ic_emot_19),
		new Emoticon( "<hearts>", R.drawable.ic_emot_19),
		new Emoticon( ":-)", R.drawable.ic_emot_20),
		new Emoticon( ":)", R.drawable.ic_emot_20),
		new Emoticon( "<omg>", R.drawable.ic_emot_21),
		new Emoticon( ":-(", R.drawable.ic_emot_22),
		new Emoticon( ":(", R.drawable.ic_emot_22),
		new Emoticon( "<smoking>", R.drawable.ic_emot_23),
		new Emoticon( ":'-(", R.drawable.ic_emot_24),
		new Emoticon( ":'(", R.drawable.ic_emot_24),
		new Emoticon( ":-x", R.drawable.ic_emot_25),
		new Emoticon( ":x", R.drawable.ic_emot_25),
		new Emoticon( ":-X", R.drawable.ic_emot_25),
		new Emoticon( ":X", R.drawable.ic_emot_25),
		new Emoticon( "=D", R.drawable.ic_emot_26),
		new Emoticon( ">:-)", R.drawable.ic_emot_27),
		new Emoticon( ">:)", R.drawable.ic_emot_27),
		new Emoticon( ":-|", R.drawable.ic_emot_28),
		new Emoticon( ":|", R.drawable.ic_emot_28),
		new Emoticon( ":-P", R.drawable.ic_emot_29),
		new Emoticon( ":P", R.drawable.ic_emot_29),
		new Emoticon( ":-p", R.drawable.ic_emot_29),
		new Emoticon( ":p", R.drawable.ic_emot_29),
		new Emoticon( "8-*", R.drawable.ic_emot_30),
		new Emoticon( "8*", R.drawable.ic_emot_30),
		new Emoticon( "<search>", R.drawable.ic_emot_31),
		new Emoticon( "B-)", R.drawable.ic_emot_32),
		new Emoticon( "B)", R.drawable.ic_emot_32),
		new Emoticon( ":-<", R.drawable.ic_emot_33),
		new Emoticon( ":<", R.drawable.ic_emot_33),
		new Emoticon( ">:-D", R.drawable.ic_emot_34),
		new Emoticon( ">:D", R.drawable.ic_emot_34),
		new Emoticon( ":-D", R.drawable.ic_emot_35),
		new Emoticon( ":D", R.drawable.ic_emot_35),
		new Emoticon( "<ayfkm>", R.drawable.ic_emot_36),
		new Emoticon( "$-D", R.drawable.ic_emot_37),
		new Emoticon( "|-O", R.drawable.ic_emot_38),
		new Emoticon( "|O", R.drawable.ic_emot_38),
		new Emoticon( "<tired>", R.drawable.ic_emot_38),
		new Emoticon( ":->", R.drawable.ic_emot_39),
		new Emoticon( ":>", R.drawable.ic_emot_39),
		new Emoticon( "<mustage>", R.drawable.ic_emot_40)
	};
	
	/**
	 * Static fields initialise in source order, so these must stay below EMOTICONS; moved above
	 * it, both builders would read a null array and class loading would fail.
	 */
	private static final Map ICON_MAP = buildIconMap();
	public static final Pattern PATTERN = buildPattern();
		
	/**
	 * Method building an emoticons pattern.
	 * @return pattern
	 */
	private static Pattern buildPattern() {
		
		// 512 is only the starting capacity; the buffer grows as alternatives are appended.
		final StringBuffer buffer = new StringBuffer( 512 );		
		buffer.append( "(" ); // starting group defining emoticons available together inside
		
		// Knowing the last index lets "|" go between alternatives but not after the final one,
		// where it would add an empty alternative that matches at every position.
		final int lastEmot = EMOTICONS.length - 1;
		for ( int i = 0; i <= lastEmot; i++ ) {			
			// Each alternative reuses the entry's quoted source, so "\Q:)\E" becomes "(?:\Q:)\E)",
			// non-capturing so the outer group stays group 1.
			buffer.append( String.format( "(?:%s)", EMOTICONS[ i ].getPattern().pattern() ) );			
			if ( i < lastEmot ) {
				buffer.append( "|" );
			}
		}
		// The closing ")+" lets a run of adjacent emoticons such as ":):(" match as one span, and
		// group 1 then holds only the last repetition, here ":(".
		return Pattern.compile( buffer.append( ")+" ).toString() );	
	}
	
    /**
     * Method building an icons map.
     * @return icons map
     */
    private static Map buildIconMap() {
		
    	// The map is raw, so each int icon is boxed to Integer on put and cast back in
    	// getIconResource.
    	final Map iconMap = new HashMap( EMOTICONS.length );	
		
		for ( Emoticon emoticon : EMOTICONS ) {
			iconMap.put( emoticon.getText(), emoticon.getIconRes() );
		}
		return iconMap;
    }
    
    /**
     * Method returning an icon resource from an emoticon string. 
     * @return icon resource
     */    
    public static synchronized int getIconResource( final String emoticon ) {
    	
    	// Lookup needs the exact text, case included; "<lol>" and "<LOL>" both resolve only
    	// because both are listed.
    	if ( ICON_MAP.containsKey( emoticon ) ) {
    		return ((Integer) ICON_MAP.get( emoticon )).intValue();
    	}
		// Unknown text raises IllegalArgumentException instead of returning a sentinel;
		// EmoticonImageGetter catches it and yields null.
		throw new IllegalArgumentException( "Icon not found for emot string: " + emoticon );		
    }
    
    /**
     * Method returning all emoticons in a collection. 
     * @return emoticons
     */    
    public static synchronized Emoticon[] getEmoticons() {

    	// This is the shared backing array itself, so a caller writing into it changes what later
    	// callers see, while the map and pattern built at load time stay as they were.
    	return EMOTICONS;
    }
}
