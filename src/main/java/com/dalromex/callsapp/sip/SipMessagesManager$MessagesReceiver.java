package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.voicemail.MainVoicemailActivity;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.sip.MessageDispatcher;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipMessagesManager$MessagesReceiver extends BroadcastReceiver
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
											
			MessageDispatcher.dispatch(VippieApplication.getSipManager(), msg);
			
			MainVoicemailActivity.syncMessages(body);
		}
		
		if("com.dalromex.callsapp.MESSAGE_SEND_STATUS".equals(action))
		{									
			String to = intent.getStringExtra("EXTRA_MESSAGE_TO");
			String confId = intent.getStringExtra("EXTRA_MESSAGE_CONFIRMATION_ID");
			int status = intent.getIntExtra("EXTRA_STATUS", -1);
			
			MessageStore mStore = VippieApplication.getMessageStore();
											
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
											
			int i = sipinfo.indexOf("From: \"") + 7;
			int j = sipinfo.indexOf("\"", i);
			String from = (i >= 7 && j >= 0) ? sipinfo.substring(i ,j) : "";
			
			String xmlinfo = SipMessagesManager.extractSipInfo(sipinfo);
			
			if(!"".equals(xmlinfo))
			{
				VippieApplication.getSipManager().getMessagesManager().dispatchSipInfo(from, xmlinfo);
			}
		}
	}
}
