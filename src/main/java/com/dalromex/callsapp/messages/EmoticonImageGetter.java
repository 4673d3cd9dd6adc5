/*
 * Supplies drawables for img tags whose src is an emoticon text, sizing each as a square whose
 * side comes from a dimension chosen by the constructor.
 */
package com.dalromex.callsapp.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

public final class EmoticonImageGetter implements Html.ImageGetter {
	
	private Context context;
	private int iconSize;
	
	public EmoticonImageGetter( final Context context ) {
		
		this.context = context;	
		this.iconSize = this.context.getResources().getDimensionPixelSize( R.dimen.emot_icons_message_threads_icon_size );
	}
	
	/**
	 * The byte argument is never read; it only selects this overload, which uses the message icon
	 * dimension instead of the threads dimension.
	 */
	public EmoticonImageGetter( final Context context, byte icon ) {
		
		this.context = context;	
		this.iconSize = this.context.getResources().getDimensionPixelSize( R.dimen.emot_icons_message_icon_size );
	}

	@Override
	public final Drawable getDrawable( final String emot ) {
		
		Drawable drawable = null;
		
		try {
			final int iconResId = Emoticons.getIconResource( emot );
			drawable = this.context.getResources().getDrawable( iconResId );
			drawable.setBounds( 0, 0, this.iconSize, this.iconSize );
			
		} catch ( Exception ex ) {
			Logger.error( "EmotIconsImageGetter error: " + ex );
			drawable = null;
		}
		
		return drawable;
	}
}
