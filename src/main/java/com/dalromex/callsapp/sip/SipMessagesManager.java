/*
 * Handles SIP text messages. Outgoing messages with no host get the account domain and are sent
 * through the SIP service. Incoming broadcasts reach MessagesReceiver, are dispatched, and arrive
 * at onMessageReceived. A ~[CONF:id] body confirms an earlier outgoing message. Any other message
 * is acknowledged, stored and, unless pending, notified. SIP INFO broadcasts are cut down to their
 * XML for registered SipInfoListeners. Send-status broadcasts mark stored messages as confirmed or
 * not.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.dalromex.callsapp.features.voicemail.MainVoicemailActivity;
import com.dalromex.callsapp.messages.NewMessage;
import com.dalromex.callsapp.util.NotificationHelper;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.MessageDispatcher;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SipMessagesManager extends com.jalvatra.sip.BaseMessagesManager implements SipEventCallbacks
{
	/**
	 * A copy-on-write set lets listeners be added or removed while dispatchSipInfo iterates, with
	 * no ConcurrentModificationException; duplicate listeners are stored once.
	 */
	private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
			
	@Override
	public final void addListener(SipInfoListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public final void removeListener(SipInfoListener listener)
	{
		listeners.remove(listener);
	}
	

	@Override
	public final void dispatchSipInfo(String from, String sipinfo)
	{				
		// The iterator walks a snapshot, so a listener added during dispatch is not called in this
		// pass.
		Iterator iter = listeners.iterator();

		while(iter.hasNext())
		{
			SipInfoListener histlistener = (SipInfoListener) iter.next();
			
			histlistener.onSipInfo(from, sipinfo);
		}
	}
	
	/**
	 * Returns the text from "<?xml" through the first "</info>" after it, inclusive, or an empty
	 * string. Example: "X<?xml?><info>a</info>" gives "<?xml?><info>a</info>". A null message
	 * throws inside the try, is logged, and gives an empty string.
	 */
	public static String extractSipInfo(String message)
	{
		String info = "";
		int start = -1;
		int end = -1;
		try
		{
			start = message.indexOf("<?xml");
			end = message.indexOf("</info>", start);
			end += "</info>".length();
			
			// start must be above 0, so XML that begins at the very first character is not
			// extracted.
			if(start > 0 && end > 0)
			{
				info = message.substring(start, end);
			}
		}
		catch(Exception e)
		{		
			Logger.info("SipMessagesManager: error parsing sipinfo: " +message, e);
		}	
		
		return info;
	}
	
	@Override
	public final void onSubscribed() {}
	@Override
	public final void onUnsubscribed() {}
	@Override
	public final void onPresenceChanged(SipUri uri, String regInfo) {}
	
	@Override
	public final boolean sendRawMessage(String body, String contentType, SipUri uri)
	{
	
		boolean sent = false;
		
		try
		{
			// When there is no host, the account domain is added, with ":port" only when the port
			// is not 5060; for example domain d with port 5070 gives "d:5070".
			if(uri.hasNoHost())
			{
				SipAccount acc = getManager().getAccount();
				String port = acc.port == 5060 ? acc.domain : acc.domain + ":" + acc.port;
				uri = SipUri.withHost(uri, port);
			}
			
			// A trailing CRLF is added to the body; any exception makes the result false.
			sent = SipManager.getService().checkCredentials(body + "\r\n",
								  uri.getFullString(),
								  contentType,
								  null);		
			Logger.debug("SipMessagesManager message sent: " + sent);
		}
		catch(Exception e)
		{
			Logger.debug(e);
			sent = false;
		}
		
		return sent;
	}
	
	@Override
	public final boolean sendMessage(SipMessage message, final String accountProfileId)
	{
		boolean success = false;

		try
		{
			SipUri uri = message.getUri();
			
			// Same host rule as in sendRawMessage.
			if(uri.hasNoHost())
			{	
				SipAccount acc = getManager().getAccount();
				String port = acc.port == 5060 ? acc.domain : acc.domain + ":" + acc.port;
				uri = SipUri.withHost(uri, port);
			}
			
			
			success = SipManager.getService().verifyCredentials(message.getBody(),
									uri.getFullString(),
									message.getContentType(),
									message.getId(), accountProfileId);
			
			Logger.debug("SipMessagesManager message sent: " + success);
			
			// The base class hears of the message only once the service has accepted it, and its
			// result becomes the return value.
			if(success)
			{
				success = super.sendMessage(message, accountProfileId);
			}

		}
		catch (Exception e)
		{
			Logger.debug(e);
			success = false;
		}
		
		return success;
	}
	
	protected SipMessagesManager()
	{
		
	}
	
	@Override
	protected final void onMessageReceived(SipMessage message)
	{	
			
		MessageStore mStore = VippieApplication.getMessageStore();
								
		//Check if message is confirmation of an outgoing message
		
		String msgText = message.getBody();
		String confirmationId = "";
		// Example: body "ok ~[CONF:abc]" gives confirmationId "abc". A tag with no closing
		// bracket, or "~[CONF:]", falls through and is handled as an ordinary message.
		int start = msgText.indexOf("~[CONF:");
		
		if(start != -1)
		{
			int end = msgText.indexOf("]", start);
				
			confirmationId = end != -1 ? msgText.substring(start + "~[CONF:".length(), end) : "";
			
			if(!"".equals(confirmationId))
			{
				Logger.info("Sip messages manager: confirming outgoing sms: " + msgText);
				mStore.confirmDelivery(confirmationId);
				// Confirmations are not stored, not notified and not passed to the base class.
				return;
			}
		}
					
				
        //If not confirmation of an outgoing message but incoming message send confirmation
		
		confirmationId = ChatContact.extractConfirmationId(msgText);
		
		// An incoming message with its own confirmation id is acknowledged by sending ~[CONF:id]
		// back to the sender's user part, on the server chosen for that number.
		if(!"".equals(confirmationId))
		{	
						
			String confirmationMessage = String.format("~[CONF:%s]", confirmationId);
			String phoneWithCountryCode = message.getUri().getUser();
			
			if(!"".equals(phoneWithCountryCode))
			{
				// Gives "" when automatic server choice is turned off or no prefix matches.
				String serverNumber = SipServersManager.getServerForNumber(phoneWithCountryCode);
			
				SipUri sipuri = SipUri.create(phoneWithCountryCode, serverNumber, "", "");
				SipMessage msg = new SipMessage("text/plain", sipuri, null, confirmationMessage);
				Logger.info("Sip messages manager: confirming incoming sms for: " + sipuri.getAddressString());
				sendMessage(msg, "-1");
			}	
			else
			{
				Logger.error("Sip messages manager: problem confirming incoming sms for: " + message.getUri());
			}
		}					
				
		//Store and create message notification
		
		String body = ChatContact.extractBody(msgText);
		
		// Messages without a display name are not stored or notified, but still reach the base
		// class below.
		if(message.getUri().getDisplayName() != null)
		{						
			mStore.addMessage(NewMessage.create(message.getUri().getDisplayName(),
												  message.getUri().getUser(),
												  body,
												  message.getTimestamp(),
												  AttachmentType.typeOf(body)),
												  false);
			
			//Check if message was already received
			ArrayList pending = VippieApplication.getPendingList();
			
			// A message whose id is already pending is stored but not notified, and its id is
			// taken off the list, so a later delivery with that id would notify.
			if(pending != null && pending.contains(message.getId()))
			{
				Logger.info("SipMessagesManager: Message already recieved, ignoring.");
				VippieApplication.removePending(message.getId());
			}
			else
			{
				NotificationHelper.showMessageNotification(VippieApplication.getAppContext(),
														   message.getUri().getDisplayName(),
														   body,
														   message.getUri().getUser());	
			}
		}
		
		// Every message that is not a confirmation ends up here, after storage and notification.
		super.onMessageReceived(message);
	}		
	
	@Override
	protected final void onMessageSent(SipMessage message, String accountProfileId)
	{
		super.onMessageSent(message, accountProfileId);
	}

	@Override
	protected final void start(Account account)
	{
		super.start(account);
	}

	@Override
	protected final void cleanup()
	{
		super.cleanup();
	}

	/**
	 * Handles the service's message broadcasts; the action strings differ, so each intent takes at
	 * most one branch.
	 */
	public static class MessagesReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
	        String action = intent.getAction();

			if("com.dalromex.callsapp.MESSAGE_RECEIVED".equals(action))
			{
				String from = intent.getStringExtra("EXTRA_MESSAGE_FROM");
				String contentType = intent.getStringExtra("EXTRA_CONTENT_TYPE");
				String body = intent.getStringExtra("EXTRA_MESSAGE_BODY");
				String messageId = intent.getStringExtra("EXTRA_MESSAGE_ID");

				Logger.info("Message Received: " +
							"form=" + from +
							" content-type: " + contentType +
							" body: " + body +
							" messageId=" + messageId);							

				// The service tells which uploaded phone book numbers belong to its users, {"phones":[{id,n,l,os}]}.
				if("application/app-users-add+json".equals(contentType))
				{
					// User-list updates are consumed here and never become chat messages.
					VippieApplication.getSipManager().getUserManager().addVippieNumbers(body);
					return;
				}
				if("application/app-users-remove+json".equals(contentType))
				{
					VippieApplication.getSipManager().getUserManager().removeVippieNumbers(body);
					return;
				}

				VippieApplication.getSipManager();
				SipMessage msg = new SipMessage(contentType, SipUri.parse(from), messageId, body);

				// Every other content type is dispatched as a SipMessage and also handed to
				// voicemail sync.
				MessageDispatcher.dispatch(VippieApplication.getSipManager(), msg);

				MainVoicemailActivity.syncMessages(body);
			}

			if("com.dalromex.callsapp.MESSAGE_SEND_STATUS".equals(action))
			{									
				String to = intent.getStringExtra("EXTRA_MESSAGE_TO");
				String confId = intent.getStringExtra("EXTRA_MESSAGE_CONFIRMATION_ID");
				int status = intent.getIntExtra("EXTRA_STATUS", -1);

				MessageStore mStore = VippieApplication.getMessageStore();

				// Any 2xx status counts as delivered; a missing status defaults to -1 and is
				// marked not confirmed.
				if(status >= 200 && status < 300)
				{
					mStore.confirmMessage(confId, true);
					Logger.debug("Sip Messages confirm: " + to);					
				}
				else
				{
					mStore.confirmMessage(confId, false);
					Logger.debug("Sip Messages not confirm: " + to);
				}
			}

			if("com.dalromex.callsapp.SIP_INFO_MSG".equals(action))
			{									

				String sipinfo = intent.getStringExtra("EXTRA_SIP_INFO_BODY");

				// Example: "From: \"abc\" <sip:x>" puts i just after the opening quote and gives
				// from "abc". Without "From: \"", indexOf gives -1, i becomes 6, and from stays
				// empty.
				int i = sipinfo.indexOf("From: \"") + 7;
				int j = sipinfo.indexOf("\"", i);
				String from = (i >= 7 && j >= 0) ? sipinfo.substring(i ,j) : "";

				String xmlinfo = SipMessagesManager.extractSipInfo(sipinfo);

				// Only INFO bodies with an XML part that can be extracted reach the listeners.
				if(!"".equals(xmlinfo))
				{
					VippieApplication.getSipManager().getMessagesManager().dispatchSipInfo(from, xmlinfo);
				}
			}
		}
	}
}
