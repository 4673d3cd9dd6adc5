/*
 * Sends when the keyboard's send or done action fires by clicking the activity's send button, so
 * the keyboard and the button go through the same click handler.
 */
package com.dalromex.callsapp.messages;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	
	final MessagesActivity activity;
	
	EditorActionListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction( final TextView textView,  final int actionId,  final KeyEvent keyEvent ) {
	
		final boolean result;
			
	    switch ( actionId ) {
	    
	        case EditorInfo.IME_ACTION_SEND:
	        case EditorInfo.IME_ACTION_DONE:
	        	
				activity.sendButton.performClick();
				
	            // True consumes the action; every other action returns false and keeps the
	            // editor's default handling.
	            result = true;
	        	break;
	            
	        default:
	        	
	        	result = false;
	    }
		return result;		
	}
}
