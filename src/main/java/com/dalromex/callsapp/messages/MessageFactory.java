/*
 * Builds an outgoing message, marks it unsent and adds it to the application's message store, in a
 * plain-text variant and an attachment variant. Both log and return null when anything throws, the
 * store call included, so callers must check for null.
 */
package com.dalromex.callsapp.messages;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.Date;

public final class MessageFactory {
	
	public static ChatContact createMessage( final String address, final String text, final String subject, final String confirmationId ) {
		
		ChatContact newMessage = null;
		
		try {
			final MessageStore messageStore = VippieApplication.getMessageStore();
			
			// Only plain text is tilde-escaped; the attachment variant stores its text as given.
			final String escapedText = TildeEscaper.escape( text );
			final Date receivedTime = Calendar.getInstance().getTime();
	        // -1 fills the slot where the attachment variant passes AttachmentType.typeOf(text).
	        newMessage = NewMessage.createPending( 0, address, subject, escapedText, receivedTime, -1, confirmationId );
			
	        newMessage.setSent( false );
	        messageStore.addMessage( newMessage, true );
	        
		} catch( Exception ex ) {
			
			Logger.logException( ex );
			newMessage = null;
		}
		return newMessage;
	}
	
	public static ChatContact createAttachmentMessage( final String address, final String text, final String subject, final String confirmationId ) {
		
		ChatContact newMessage = null;
		
		try {
			final MessageStore messageStore = VippieApplication.getMessageStore();
			
			final Date receivedTime = Calendar.getInstance().getTime();
	        // The attachment type is derived from the text itself.
	        newMessage = NewMessage.createPending( 0, address, subject, text, receivedTime, AttachmentType.typeOf( text ), confirmationId );
			
	        newMessage.setSent( false );
	        messageStore.addMessage( newMessage, true );
	        
		} catch( Exception ex ) {
			
			Logger.logException( ex );
			newMessage = null;
		}
		return newMessage;
	}
}
